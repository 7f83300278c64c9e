/*
 * Shows one verse with its translation and a streaming audio player whose state lives in static
 * fields, shared by every instance and by the static helpers. onCreateView picks the background
 * from night mode and a stored number, and picks script and translation from a stored language
 * number. It then either starts a timer object when no player exists, or re-prepares the existing
 * player and may autoplay it. The play button creates the player from audioUrl on first use,
 * prepares it again after a reset, and toggles start and pause, while updateProgress and
 * progressUpdater repost each other every 150 ms during playback. Completion and onPause both go
 * through onPlaybackCompleted, which resets the player and controls, so the next play must prepare
 * again.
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
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment184 extends Fragment {

    /**
     * Reassigned on each onCreateView and read with the keys Background, IsNightMode,
     * SelectLanguage and IsAutoPlay.
     */
    public static SharedPreferences preferences;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    public TextView sanskritText;
    public TextView englishText;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    public static String audioUrl;
    /**
     * Tracks what the button shows rather than the player itself: flipped by each accepted click
     * and by startPlayback, and forced to false by onPlaybackCompleted.
     */
    public static boolean playing = false;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true right after a reset; the click handler then calls prepareMedia before starting, and
     * the seek bar ignores touches until a prepare succeeds.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Assigned only when no player exists at view creation, so cancelTimer may find it null and
     * then does nothing.
     */
    public static CountDownTimer countDownTimer = null;
    public static final Handler handler = new Handler();
    /**
     * Forms a loop with updateProgress, which posts this runnable again while audio plays;
     * removeCallbacks in the pause branch and in onPlaybackCompleted breaks the loop.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            String currentTimeStr = formatTime(currentTime);
            currentTimeText.setText(currentTimeStr);
        }
    };
    public View rootView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records in MainActivity which fragment is showing, under the name given here.
        MainActivity.currentFragmentName  = "TodayVerseFragment";

        // The chapter list stays visible unless MainActivity's isTodayVerse flag is set.
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // The play label is looked up only in portrait, so later uses check orientation or null
        // first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Stored in a static field, so the static helpers and the snackbar language choice read
        // the same preferences.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int getBackgroundValue = preferences.getInt("Background", 1);

        // Night mode wins over the stored background; values 1 to 3 pick their own pair of
        // resources, and any other number, including out-of-range ones, falls to the fourth set.
        if(preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else if (getBackgroundValue == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (getBackgroundValue == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (getBackgroundValue == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent, so updateProgress and the seek code both scale between 0..100
        // and milliseconds.
        playSeekBar.setMax(100);

        // The single source for this verse, used both by MediaPlayer.create on first play and by
        // prepareMedia after a reset.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F46.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int getSelectedLanguage = preferences.getInt("SelectLanguage", 1);

        // Language values 1 and 2 show the verse in Devanagari and any other value in Latin
        // transliteration; landscape puts it on one line, portrait breaks it in two.
        if (getSelectedLanguage == 1 || getSelectedLanguage == 2) {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("तपस्विभ्योऽधिको योगी ज्ञानिभ्योऽपि मतोऽधिक:| कर्मिभ्यश्चाधिको योगी तस्माद्योगी भवार्जुन||४६||");
            } else {
                sanskritText.setText("तपस्विभ्योऽधिको योगी ज्ञानिभ्योऽपि मतोऽधिक:|\nकर्मिभ्यश्चाधिको योगी तस्माद्योगी भवार्जुन||४६||");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("tapasvibhyo ’dhiko yogī jñānibhyo ’pi mato ’dhikaḥ" +
                        " karmibhyaśh chādhiko yogī tasmād yogī bhavārjuna");
            } else {
                sanskritText.setText("tapasvibhyo ’dhiko yogī jñānibhyo ’pi mato ’dhikaḥ\n" +
                        "karmibhyaśh chādhiko yogī tasmād yogī bhavārjuna");
            }

        }

        // Each language value also picks its translation, and in portrait the play label.
        if (getSelectedLanguage == 1) {
            englishText.setText("योगी तपस्वी, ज्ञानी और कर्मठ से श्रेष्ठ होता है। तो हे अर्जुन! तुम सभी परिस्थितियों में योगी बनो।");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("इस श्लोक को सुनें");
            }
        } else if (getSelectedLanguage == 2) {
            englishText.setText("योगी मनुष्य हा तपस्वी, ज्ञानी आणि सकाम कर्मी व्यक्तीपेक्षाही श्रेष्ठ आहे. म्हणून हे अर्जुना ! तू सर्व परिस्थितीत योगी हो.");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("हा श्लोक ऐका");
            }
        } else {
            englishText.setText("A yogi is superior to the tapasvī (ascetic), superior to the jñānī (a person of learning), and even superior to the karmī (ritualistic performer). Therefore, O Arjun, strive to be a yogi.");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
        }

        // Initialize MediaPlayer

        if (mediaPlayer == null) {
            // The timer object gets this fragment with 2000 and 500; what it does when it fires
            // lives in that class.
            countDownTimer = new AutoPlayTimerSixVerse46(ChapterVersesFragment184.this, 2000, 500);
            countDownTimer.start();
        }

        // A player left over from an earlier instance is prepared again from audioUrl and its
        // duration shown; autoplay then needs IsAutoPlay (default true) and
        // ChapterSixActivity.currentVerse equal to 46.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            boolean getIsAutoPlay = preferences.getBoolean("IsAutoPlay", true);

            if (getIsAutoPlay && ChapterSixActivity.currentVerse == 46) {
                startPlayback();
            }

        }

        // Set click listener for play/pause button
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A running player may always be paused, even offline; starting needs a network
                // that has the validated capability.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped before the player exists so the button image can follow
                    // it; it is flipped back if the player cannot be built.
                    playing = !playing;

                    // Creating from the URL also prepares the player; a player left idle by a
                    // reset instead needs setDataSource and prepare through prepareMedia.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    // MediaPlayer.create returns null when it cannot prepare the source, so the
                    // click is undone and nothing else runs.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    // Change button image
                    if (playing) {
                        // Change button image to pause
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        // Change button image to play
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pause or start is chosen by the player's real state, not by the flipped
                    // flag; starting also kicks off the 150 ms progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Set again on every accepted click; completion bumps
                        // MainActivity.selectedItem before the controls are reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mediaPlayer);
                            }
                        });
                    }

                } else {
                    // The offline message follows the same language values as the verse text, with
                    // any value other than 1 or 2 giving English.
                    int getLanguage = preferences.getInt("SelectLanguage", 1);

                    if (getLanguage == 1) {
                        showSnackbar(ChapterVersesFragment184.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (getLanguage == 2) {
                        showSnackbar(ChapterVersesFragment184.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment184.this, "Please Connect to Internet..");
                    }
                }

            }

        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches while the player is idle or absent only move the bar and never seek.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            SeekBar seekBar = (SeekBar) view;

                            int seekBarMax = 100;
                            // With progress 40 and a duration of 125000 ms, 125000 / 100 gives
                            // 1250 and 40 * 1250 gives a seek to 50000 ms.
                            int seekTo = (seekBar.getProgress() * (totalDuration / seekBarMax));

                            mediaPlayer.seekTo(seekTo);

                            // Update current time text
                            long currentTime = mediaPlayer.getCurrentPosition();
                            String currentTimeStr = formatTime(currentTime);
                            currentTimeText.setText(currentTimeStr);
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so it still moves its
                // thumb and progress.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Needs a prepared mediaPlayer and the static views from onCreateView; it flips playing
     * instead of setting it, so it expects playing to be false on entry.
     */
    static public void startPlayback(){
        playing = !playing;

        // Change button image to pause
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }

    /**
     * Leaving the foreground stops any pending timer and, when audio is playing, resets the player
     * and controls through the completion path.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Any exception while querying connectivity is printed and counts as offline; a missing active
     * network gives null capabilities and so also false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * For 3725000 ms, hours is 1, minutes is (3725000 % 3600000) / 60000 = 2, and seconds is
     * (3725000 % 60000) / 1000 = 5, which gets the "0" prefix; the hour part is left out entirely
     * when hours is 0.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        return AppUtils.joinParts(hours > 0 ? AppUtils.intWithText(hours, ":") : "",
                minutes, ":",
                AppUtils.textWithInt(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Uses the fragment's rootView, so it only works after onCreateView has set it.
     */
    public static void showSnackbar(ChapterVersesFragment184 chapterVersesFragment, String message) {
        AppUtils.showMessage(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Expects a player in the idle state after reset; prepare() is the blocking form, so it waits
     * on the calling thread until the remote source is ready.
     */
    public static void prepareMedia() {
        try {
            // Errors are only printed, so a failed prepare leaves the player as it was, with
            // progress unchanged.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0); // Move seek bar to start position
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Resets the player and its controls
    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {

        // Reset the MediaPlayer
        mediaPlayer.reset();
        // After reset the player has no data source, so this flag makes the next click go through
        // prepareMedia and makes seek touches do nothing.
        playerIdle = true;
        // Drops any queued progress update, so the bar is not moved again after it is set back to
        // 0.
        handler.removeCallbacks(progressUpdater);

        playing = false;

        // Change button image to play
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        // The bar, the button image and the time text all return to their start state together,
        // matching playing being false.
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);

        // Reset current time text
        currentTimeText.setText("0:00");
    }

    /**
     * At 30000 ms of 120000 ms the bar gets (30000 / 120000) * 100 = 25; once playback stops
     * nothing is posted and the loop ends.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int totalDuration = mediaPlayer.getDuration();
            playSeekBar.setProgress((int) (((float) currentPosition / totalDuration) * 100));
            handler.postDelayed(progressUpdater, 150); // Update every 150 Milliseconds
        }
    }

}
