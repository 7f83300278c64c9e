/*
 * Shows one verse in the user's chosen language and script, and plays its audio from a remote URL
 * through a single static MediaPlayer. onCreateView inflates the layout, rebinds the static views,
 * applies the background and text preferences, and either starts a delayed timer (no player yet)
 * or re-prepares and optionally auto-plays an existing player. The play button, seek bar, timer
 * and completion listener all drive the same static player and the flags isPlaying and playerIdle.
 * Progress is redrawn by a Handler loop every 150 ms while audio plays, and onPlaybackComplete
 * resets the player so that the next start must call prepareAudio first.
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

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Fragment for verse 7 of chapter eight. Player, views and playback state are static, so one
 * player is shared by every instance, and each call of onCreateView rebinds the views to the newest layout.
 */
public class VerseFragment67 extends Fragment {
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete once reset() has returned the player to its idle state, and
     * cleared by a successful prepareAudio; the click and seek handlers read it to decide whether
     * the data source must be set again.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Tracks the state the buttons show, which is flipped on each tap, rather than being read back
     * from the player.
     */
    public static boolean isPlaying = false;
    public View rootView;
    public TextView sanskritText, englishText;
    public int orientation;
    public static CountDownTimer startTimer = null;

    /**
     * Shared by every instance, so removeCallbacks in one instance also stops a progress loop that
     * another instance started.
     */
    public final static Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again only while the player is
     * playing, so the loop ends by itself once playback pauses or stops.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            VerseFragment67.updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    public ConstraintLayout playVerseLayout, chaptersLayout;

    /**
     * The snackbar is anchored through the fragment's own rootView, so this needs a fragment whose
     * onCreateView has already run.
     */
    public static void showMessage(VerseFragment67 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today-verse mode the activity's chapter list is hidden so that it does not show
        // behind this verse.
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // The caption exists only in the portrait layout; in landscape the static field keeps
        // whatever an earlier layout bound, or null, which is why later uses check for null or for
        // orientation.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background choices 1 to 3 each map to their own drawable and player colour, and any
        // other stored value falls through to the fourth set; night mode overrides all of them.
        int mBacPosition = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {

            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {

            if (mBacPosition == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (mBacPosition == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (mBacPosition == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is held as a percentage from 0 to 100, which both the seek handler and
        // updateProgress assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/ChapterEight%2F7.mp3?alt=media&token=DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 show the verse in Devanagari and any other value shows the
        // transliteration; portrait breaks the verse into two lines, while landscape keeps it on
        // one.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("तस्मात्सर्वेषु कालेषु मामनुस्मर युध्य च | मय्यर्पितमनोबुद्धिर्मामेवैष्यस्यसंशयम् ||७||");
            else
                sanskritText.setText("तस्मात्सर्वेषु कालेषु मामनुस्मर युध्य च |\nमय्यर्पितमनोबुद्धिर्मामेवैष्यस्यसंशयम् ||७||");

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("तो हे अर्जुन! तुम्हें हमेशा मेरा स्मरण करना चाहिए और साथ ही साथ तुम्हें अपने युद्ध धर्म का आचरण करना चाहिए। अपने कर्मों को मुझे समर्पित करके और अपने मन और बुद्धि को मुझ में स्थिर करके, तुम निस्संदेह मुझे प्राप्त करोगे।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("म्हणून हे अर्जुना ! तू सदैव माझे स्मरण केले पाहिजे आणि त्याचबरोबर तुला आपल्या युध्दरुपी स्वधर्माचेही आचरण केले पाहिजे. तुझी कर्मे मला अर्पण केल्याने आणि तुझ्या मनाला आणि बुद्धीला माझ्या ठायी स्थिर केल्याने, तुला निःसंदेह माझी प्राप्ती होईल. ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("tasmāt sarveṣhu kāleṣhu mām anusmara yudhya cha mayyarpita-mano-buddhir mām evaiṣhyasyasanśhayam");
            else
                sanskritText.setText("tasmāt sarveṣhu kāleṣhu mām anusmara yudhya cha\nmayyarpita-mano-buddhir mām evaiṣhyasyasanśhayam");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishText.setText("Therefore, always remember Me and also do your duty of fighting the war. With mind and intellect surrendered to Me, you will definitely attain Me; of this, there is no doubt.");
        }

        // With no player yet, a timer is started with a 2000 ms total and a 500 ms interval;
        // cancelTimer in onPause stops it if the user leaves before it finishes.
        if (mediaPlayer == null) {
            startTimer = new ChapterEightAutoPlayTimer8(this, 2000, 500);
            startTimer.start();
        }
        // An existing player is re-prepared and its duration shown, and it starts by itself only
        // when auto-play is on (the default) and the activity's current verse is 7.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEightActivity.currentVerse == 7)
                    startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap is allowed offline only while audio is playing, so the user can always
                // pause, but starting needs a validated network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back if no player can be made, so a
                    // failed create leaves the state as it was.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null if
                        // loading the URL fails; a player that was reset instead needs
                        // prepareAudio.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not the flag, decides between pause and start;
                    // pausing also stops the progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the activity's selected item is advanced and the player is
                        // reset, which puts it back into the idle state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1)
                        showMessage(VerseFragment67.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(VerseFragment67.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VerseFragment67.this, "Please Connect to Internet..");
                }

            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle, since a reset player has no
                // duration or position to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The percentage is turned into milliseconds with integer steps: a
                            // 45,678 ms track gives 456 ms per step, so progress 50 seeks to
                            // 22,800 ms.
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
        // Leaving the screen stops any pending auto-play timer and ends playback through the full
        // reset path, so on return the player starts again from idle.
        cancelTimer();

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }
    /**
     * Assumes a prepared, non-null player and bound views; the flag is flipped rather than set, so
     * it is true afterwards only when it was false before the call.
     */
    public static void startPlayback() {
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
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Only in today-verse mode and only when the player exists and is not playing: it loads the
     * audio again, rewinds to the start and plays.
     */
    public static void restartPlayback(boolean isTodayVerse) {
        if (isTodayVerse) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    prepareAudio();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    public static void cancelTimer() {
        if (startTimer != null) {
            startTimer.cancel();
        }
    }
    /**
     * Does nothing unless audio is actually playing; unlike onPlaybackComplete it keeps the
     * prepared player and its position, so playback can resume.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }
    /**
     * Splits the time into parts, for example 65,000 ms gives 0 hours, 1 minute and 5 seconds; the
     * hours part is added only when above zero, and seconds below 10 get a leading zero, while
     * minutes do not.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int mins = (int) (milliseconds % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) (milliseconds % (1000 * 60) / 1000);
        String time = "";
        if (hours > 0)
            time = AppUtils.numberWithSuffix(hours, ":");
        time = AppUtils.concat(time, mins, ":", AppUtils.prefixNumber(
                (seconds < 10 ? "0" : ""), seconds));
        return time;
    }
    /**
     * setDataSource is accepted only in the idle state that reset() leaves; in any other state the
     * exception is caught and printed, and playerIdle stays as it was. prepare() is synchronous
     * and blocks until the stream is ready.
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
        // After reset() the player must have its data source set and be prepared again before it
        // can start, which the click handler and restartPlayback both do through prepareAudio.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {

            // Floating-point division gives the percentage: 12,000 ms played of 48,000 ms sets
            // progress to 25.
            seekBar.setProgress((int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }


    /**
     * Reports true only when the active network has the validated capability, that is, the system
     * has confirmed it reaches the internet; no active network, missing capabilities or any
     * exception all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities != null) {
                isAvailable = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }
}
