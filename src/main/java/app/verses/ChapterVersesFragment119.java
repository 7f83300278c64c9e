/*
 * Shows one fixed verse in the language chosen in shared preferences and plays its audio from a
 * URL through one static MediaPlayer. onCreateView binds the views into static fields and picks
 * the background and texts. It then either starts a load timer, when no player exists yet, or
 * prepares the existing player and may autoplay. The play button, the seek bar touch handler,
 * startPlayback and the completion listener all drive that same player, and resetPlayer returns it
 * and the controls to the idle state that prepareMediaPlayer leaves. While audio plays,
 * updateSeekBar and progressUpdater repost each other through the shared handler every 150 ms.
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
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * All playback state is static, so it is shared by every instance and can be reached by the static
 * helpers without a fragment reference.
 */
public class ChapterVersesFragment119 extends Fragment {
    public View rootView;
    public TextView englishText,sanskritText;
    public int orientation;
    /**
     * These views are static so that the static playback helpers can update them; they point at
     * the views of the most recently inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText,totalDurationText,playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has reset the player and false once prepareMediaPlayer has loaded it
     * again; the click handler reloads only when it is true, and seek touches are ignored while it
     * is true.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    /**
     * Shared by all instances; the progress loop is posted through it, and pausing or resetting
     * removes pending posts from it.
     */
    public final static Handler handler = new Handler();
    /**
     * One tick of the progress loop: updateSeekBar moves the bar and reposts this runnable while
     * audio plays, then the elapsed-time label is refreshed. mediaPlayer must be non-null when it
     * runs.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks which icon the play button shows; the click handler and startPlayback flip it, and
     * resetPlayer clears it.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * The snackbar is anchored on the chapters layout inside rootView, so it works only after
     * onCreateView has inflated the view.
     */
    public static void showMessage(ChapterVersesFragment119 fragment, String message) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // playText is looked up only in portrait, so every setText on it below is guarded by
        // orientation and the later handlers check it for null.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        seekBar.setMax(100);
        // Every setting read in this fragment comes from this one private preferences file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides this value; 1, 2 and 3 pick their own drawable and player colour,
        // and any other value, such as 4 or an unexpected 7, falls to the last branch.
        int background = preferences.getInt("Background", 1);
        //set fragment background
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
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/ChapterOne%2F12.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the same verse text and differ only in the translation and play
        // label; any other value, including an unknown one, shows the romanized verse with the
        // English text.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            // Landscape shows the verse on one line; portrait puts a line break between the two
            // halves.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("\u0924\u0938\u094d\u092f \u0938\u091e\u094d\u091c\u0928\u092f\u0928\u094d\u0939\u0930\u094d\u0937\u0902 \u0915\u0941\u0930\u0941\u0935\u0943\u0926\u094d\u0927: \u092a\u093f\u0924\u093e\u092e\u0939: | \u0938\u093f\u0902\u0939\u0928\u093e\u0926\u0902 \u0935\u093f\u0928\u0926\u094d\u092f\u094b\u091a\u094d\u091a\u0948: \u0936\u0919\u094d\u0916\u0902 \u0926\u0927\u094d\u092e\u094c \u092a\u094d\u0930\u0924\u093e\u092a\u0935\u093e\u0928\u094d ||\u0967\u0968||");
            else sanskritText.setText("\u0924\u0938\u094d\u092f \u0938\u091e\u094d\u091c\u0928\u092f\u0928\u094d\u0939\u0930\u094d\u0937\u0902 \u0915\u0941\u0930\u0941\u0935\u0943\u0926\u094d\u0927: \u092a\u093f\u0924\u093e\u092e\u0939: |\n\u0938\u093f\u0902\u0939\u0928\u093e\u0926\u0902 \u0935\u093f\u0928\u0926\u094d\u092f\u094b\u091a\u094d\u091a\u0948: \u0936\u0919\u094d\u0916\u0902 \u0926\u0927\u094d\u092e\u094c \u092a\u094d\u0930\u0924\u093e\u092a\u0935\u093e\u0928\u094d ||\u0967\u0968||");
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishText.setText("\u092c\u093e\u0926 \u092e\u0947\u0902, \u0915\u0941\u0930\u0941 \u0935\u0902\u0936 \u0915\u0947 \u0938\u092d\u0940 \u092f\u094b\u0926\u094d\u0927\u093e\u0913\u0902 \u092e\u0947\u0902 \u0938\u092c\u0938\u0947 \u092a\u0941\u0930\u093e\u0928\u0947, \u0938\u092c\u0938\u0947 \u0936\u0915\u094d\u0924\u093f\u0936\u093e\u0932\u0940 \u0914\u0930 \u0938\u092c\u0938\u0947 \u0905\u0917\u094d\u0930\u0923\u0940, \u092d\u0940\u0937\u094d\u092e \u0928\u0947 \u090f\u0915 \u0917\u0930\u094d\u091c\u0928 \u0936\u0947\u0930 \u0915\u0940 \u0924\u0930\u0939, \u0905\u092a\u0928\u093e \u0936\u0902\u0916 \u092c\u091c\u093e\u092f\u093e \u0914\u0930 \u0907\u0938\u0938\u0947 \u0926\u0941\u0930\u094d\u092f\u094b\u0927\u0928 \u0916\u0941\u0936 \u0939\u094b \u0917\u092f\u093e\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishText.setText("\u0928\u0902\u0924\u0930 \u0915\u0941\u0930\u0941\u0935\u0902\u0936\u093e\u0924\u0940\u0932 \u0935\u092f\u094b\u0935\u0943\u0926\u094d\u0927,\u092e\u0939\u093e\u092a\u0930\u093e\u0915\u094d\u0930\u092e\u0940 \u0906\u0923\u093f \u0938\u0930\u094d\u0935 \u092f\u094b\u0926\u094d\u0927\u094d\u092f\u093e\u0902\u092e\u0927\u0940\u0932 \u0905\u0917\u094d\u0930\u0923\u0940 \u0905\u0936\u093e \u092d\u0940\u0937\u094d\u092e\u093e\u0902\u0928\u0940 \u092e\u094b\u0920\u094d\u092f\u093e\u0928\u0947,\u0938\u093f\u0902\u0939\u0917\u0930\u094d\u091c\u0928\u0947\u092a\u094d\u0930\u092e\u093e\u0923\u0947 \u0906\u092a\u0932\u093e \u0936\u0902\u0916 \u0935\u093e\u091c\u0935\u093f\u0932\u093e \u0906\u0923\u093f \u092f\u093e\u092e\u0941\u0933\u0947 \u0926\u0941\u0930\u094d\u092f\u094b\u0927\u0928 \u0906\u0928\u0902\u0926\u093f\u0924 \u091d\u093e\u0932\u093e.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("tasya sa\u00f1janayan har\u1e63ha\u1e41 kuru-v\u1e5biddha\u1e25 pit\u0101maha\u1e25 si\u1e41ha-n\u0101da\u1e41 vinadyochchai\u1e25 \u015bha\u1e45kha\u1e41 dadhmau prat\u0101pav\u0101n");
            else sanskritText.setText("tasya sa\u00f1janayan har\u1e63ha\u1e41 kuru-v\u1e5biddha\u1e25 pit\u0101maha\u1e25\nsi\u1e41ha-n\u0101da\u1e41 vinadyochchai\u1e25 \u015bha\u1e45kha\u1e41 dadhmau prat\u0101pav\u0101n");
            englishText.setText(" Then, the grand old man of the Kuru dynasty, the glorious patriarch Bheeshma, roared like a lion, and blew his conch shell very loudly, giving joy to Duryodhan.");
        }

        // The load timer starts only when no player exists yet. It runs for 2000 ms with ticks
        // every 500 ms.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterOneVerse12AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player is loaded with this verse's URL and its duration shown; autoplay
        // needs the IsAutoPlay preference (default true) and ChapterOneActivity.currentVerse to
        // equal 12.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 12) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A playing player passes even when offline, so pausing still works without a
                // network; otherwise a validated connection is needed.
                if (isConnected(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist, so the failure path
                    // below flips it back to keep the icon and flag in step.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // Created lazily on the first press; for this URL the created player is
                        // already prepared, which is why start can follow directly.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    // Creation returns null when loading fails, leaving the state as it was before
                    // the press.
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
                    // The real player state, not the flag, decides between pause and start;
                    // pausing also stops the progress loop so the bar freezes.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }

                    //when audio playing complete
                    if (mediaPlayer != null) {
                        // On completion the shared selectedItem counter advances by one and the
                        // player and controls are reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Without a connection only a message is shown, in the same language choice
                    // used for the texts.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showMessage(ChapterVersesFragment119.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(ChapterVersesFragment119.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment119.this, "Please Connect to Internet..");
                }
            }
        });

        //if seekbar moving
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored before the first load or after a reset, because an idle
                // player has no duration to seek into.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bar runs from 0 to 100, so the position is the duration in 1%
                            // steps; for 120,000 ms at progress 25 this gives 1,200 × 25 = 30,000
                            // ms. Integer division truncates, so 12,345 ms at 50 gives 6,150.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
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
        // The load timer is cancelled so it cannot fire after the fragment leaves the screen.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Only a playing player is reset; a paused one stays loaded at its position.
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Assumes mediaPlayer is non-null and prepared, since start is called before the null check
     * below.
     */
    public static void startPlayback() {
        // Flipped rather than set, matching the click handler, so it expects isPlaying to be false
        // on entry.
        isPlaying = !isPlaying;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public boolean isConnected(Context c) {
        try {
            // Any exception, such as a null context or a missing service, is printed and yields
            // false.
            ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            // Only a network the system has validated counts, so a connected network without
            // working internet access returns false.
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Minutes are not zero-padded and hours appear only when non-zero; 65,000 ms gives "1:05" and
     * 3,725,000 ms gives 1 hour, 2 minutes, 5 seconds, so "1:2:05".
     */
    public static String formatTime(long milliSeconds) {
        String time = "";
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        // The hour part is removed first so minutes stay in 0..59; the cast to int happens before
        // the division, which is exact here.
        int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

        if (hours > 0) {
            time += String.format(hours + ":");
        }
        if (seconds < 10) {
            time += String.format(minutes + ":0" + seconds);
        } else {
            time += String.format(minutes + ":" + seconds);
        }
        return time;
    }

    public static void prepareMediaPlayer() {
        try {
            // The bar is zeroed after loading, so a loaded verse never shows the previous verse's
            // position.
            mediaPlayer.setDataSource(audioUrl);
            // A failed load is only printed, leaving playerIdle and the bar unchanged.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // reset returns the player to its idle state, so it must be given a data source and
        // prepared again before it can play.
        mediaPlayer.reset();
        // This tells the click handler to reload the URL on the next press and makes the seek bar
        // ignore touches until then.
        playerIdle = true;
        // Pending progress ticks are removed so they cannot move the bar after it is zeroed here.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches formatTime's output for zero, so the label looks the same as a real zero
        // position.
        currentTimeText.setText("0:00");
    }

    public static void updateSeekBar() {
        // The loop continues only while audio plays; after a pause or completion no new tick is
        // posted.
        if (mediaPlayer.isPlaying()) {
            // Position over duration as a percentage on the 0..100 bar; 30,000 ms of 120,000 ms
            // gives 25.
            float percentage = ((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100;
            seekBar.setProgress((int) percentage);
            // Posting from here means each run of progressUpdater schedules the next one, giving a
            // tick about every 150 ms.
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
