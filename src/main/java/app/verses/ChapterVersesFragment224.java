/*
 * Shows one verse in Devanagari or transliteration with a translation, and plays its recitation
 * through a static MediaPlayer shared across instances. onCreateView runs initializeViews,
 * configureForOrientation, applySelectedBackground and configureAudio in that order, because later
 * steps read the views and prefs that earlier ones assign. The play button goes through
 * togglePlayback, which creates or re-prepares the player and switches between start and pause.
 * progressUpdater and updateProgress re-post each other every 150 ms while audio plays.
 * onPlaybackComplete resets the player and marks it idle, so later playback first calls
 * prepareAudio, and onPause stops both playback and the load timer.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Playback state and views are static, so the static methods always drive the views of the most
 * recently inflated instance, even for playback that an earlier instance started.
 */
public class ChapterVersesFragment224 extends Fragment {

    // ---------------- Core Components ----------------
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, and false after prepareAudio succeeds.
     * togglePlayback uses it to decide whether to prepare again, and the seek listener ignores
     * touches while it is true.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playHintView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Written by configureAudio on every inflation and read both by MediaPlayer.create and by
     * prepareAudio.
     */
    public static String audioUrl;

    // ---------------- Language & Layout ----------------
    public static SharedPreferences prefs;
    public TextView sanskritText, englishText;
    public ConstraintLayout playLayout, contentLayout;

    public int orientation;
    public View rootView;

    // ---------------- Live Audio Tracking ----------------
    public static final Handler handler = new Handler();
    /**
     * Runs updateProgress first. That schedules the next tick, and then the clock text is
     * refreshed from the current position.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPos = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPos));
        }
    };
    /**
     * Drives the play/pause icon rather than the player itself. togglePlayback and startPlayback
     * flip it, and onPlaybackComplete forces it to false.
     */
    public static boolean isAudioPlaying = false;


    /**
     * Holds the timer started by configureAudio, so that cancelLoadTimer can stop it from onPause.
     * The field is never set back to null.
     */
    public static CountDownTimer loadTimer = null;


    // ========================================================================
    // ==============================  LIFECYCLE ==============================
    // ========================================================================

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // INVISIBLE hides the chapter list in MainActivity while keeping its layout space.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        initializeViews();
        configureForOrientation();
        applySelectedBackground();
        // configureAudio can start a timer or begin auto-play before the listeners below are
        // attached, so playback may already be running when the user first taps.
        configureAudio();

        playButton.setOnClickListener(view1 -> {
            // A tap that would pause audio already playing skips the network check. getActivity()
            // is null after detach, and isNetworkAvailable then reports false.
            if (isNetworkAvailable(getActivity()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                togglePlayback();
            } else {
                // A missing SelectLanguage preference counts as language 1.
                int language = prefs.getInt("SelectLanguage", 1);
                if (language == 1)
                    showSnackbar(this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (language == 2)
                    showSnackbar(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showSnackbar(this, "Please Connect to Internet..");
            }
        });

        seekBar.setOnTouchListener((view, motionEvent) -> {
            if (mediaPlayer != null && !playerIdle) {
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                view.post(() -> {
                    // The duration is divided by 100 before multiplying, so this integer maths
                    // truncates first. For example, 95,432 ms at progress 50 gives 954 × 50 = 47,700
                    // ms. Returning false still lets the SeekBar handle the touch itself.
                    int seekPos = (mediaPlayer.getDuration() / 100) * ((SeekBar) view).getProgress();
                    mediaPlayer.seekTo(seekPos);
                    currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            return false;
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending timer and stops a playing verse when the fragment leaves, so nothing
        // keeps sounding or firing after it is hidden.
        cancelLoadTimer();
        // onPlaybackComplete is called directly here, so MainActivity.selectedItem is not advanced
        // as it is when a verse finishes on its own.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    // ========================================================================
    // ==============================  UI SETUP ===============================
    // ========================================================================


    private void initializeViews() {
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The hint view is looked up only outside landscape. Every later use is guarded by a null
        // check or an orientation check.
        if (!(orientation == Configuration.ORIENTATION_LANDSCAPE))
            playHintView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
    }

    private void configureForOrientation() {
        // prefs is assigned here, and configureAudio and the play button both read it, so this
        // must run before them.
        prefs = requireActivity().getSharedPreferences("com.example.bhagavadgita", Activity.MODE_PRIVATE);
        // A missing Background key counts as background 1.
        int bgNumber = prefs.getInt("Background", 1);

        // Night mode overrides the chosen background. Any number other than 1 to 3 falls through
        // to the fourth background.
        if (prefs.getBoolean("IsNightMode", false)) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (bgNumber == 1) {
            contentLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (bgNumber == 2) {
            contentLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (bgNumber == 3) {
            contentLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            contentLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
    }

    private void applySelectedBackground() {
        // A maximum of 100 matches the percentage used by updateProgress and the seek formula.
        seekBar.setMax(100);
    }

    private void configureAudio() {
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFive%2F4.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int language = prefs.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the Devanagari verse and any other value falls to the English
        // text. Landscape shows the verse on one line, while portrait breaks it in two.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("साङ्ख्ययोगौ पृथग्बाला: प्रवदन्ति न पण्डिता: | एकमप्यास्थित: सम्यगुभयोर्विन्दते फलम् ||४||");
            } else {
                sanskritText.setText("साङ्ख्ययोगौ पृथग्बाला: प्रवदन्ति न पण्डिता: |\nएकमप्यास्थित: सम्यगुभयोर्विन्दते फलम् ||४||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playHintView.setText("इस श्लोक को सुनें");
                englishText.setText("केवल अज्ञानी लोग कहते हैं कि भक्ति योग (कर्म योग) भौतिक दुनिया (सांख्य योग) के विश्लेषणात्मक अध्ययन से अलग है। जो लोग वास्तव में बुद्धिमान हैं, वे कहते हैं कि जो भी इन दोनों रास्तों में से किसी एक का अनुसरण करता है, वह दोनों रास्तों का फल प्राप्त करता हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playHintView.setText("हा श्लोक ऐका");
                englishText.setText("केवळ अज्ञानी लोकच भक्तियोग (  कर्मयोग  ) हा भौतिक जगताच्या विश्लेषणात्मक अध्ययनापासून ( सांख्ययोग ) भिन्न आहे असे म्हणतात. जे लोक वस्तुतः ज्ञानी आहेत ते म्हणतात की, या दोन्ही मार्गांपैकी कोणत्याही एका मार्गाचे चांगल्या रीतीने जो अनुसरण करतो, त्याला दोन्ही मार्गांचे  फळ प्राप्त होते.");
            }

        } else {
            if (!(orientation == Configuration.ORIENTATION_LANDSCAPE))
                playHintView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("sānkhya-yogau pṛithag bālāḥ pravadanti na paṇḍitāḥ " +
                        "ekamapyāsthitaḥ samyag ubhayor vindate phalam");
            else
                sanskritText.setText("sānkhya-yogau pṛithag bālāḥ pravadanti na paṇḍitāḥ\n" +
                        "ekamapyāsthitaḥ samyag ubhayor vindate phalam");

            englishText.setText("Only the ignorant speak of sānkhya (renunciation of actions, or karm sanyās) and karm yog (work in devotion) as different. Those who are truly learned say that by applying ourselves to any one of these paths, we can achieve the results of both.");
        }

        // With no player yet, a timer is started instead of loading audio here.
        if (mediaPlayer == null) {
            // The timer is built with this fragment, 2000 ms in total and 500 ms ticks. Keeping it
            // in the static field lets onPause cancel it before it finishes.
            loadTimer = new ChapterFiveAutoPlayTimer4(this, 2000, 500);
            loadTimer.start();
        }
        // An existing player is loaded again. It auto-plays only when IsAutoPlay is on (default
        // true) and ChapterFiveActivity.currentVerse is 4.
        if (mediaPlayer != null) {
            // setDataSource is accepted only by a player in the idle state that onPlaybackComplete
            // leaves behind. A failure is swallowed, so getDuration next reads the player as it
            // stands.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 4) {
                startPlayback();
            }
        }
    }

    // ========================================================================
    // ===========================  PLAYBACK LOGIC ============================
    // ========================================================================

    private void togglePlayback() {
        // The flag is flipped before the player is checked. The icon follows this flag, while
        // pause or start below follows the player's real isPlaying state.
        isAudioPlaying = !isAudioPlaying;
        if (mediaPlayer == null) {
            // MediaPlayer.create returns a player that is already prepared, so the first tap needs
            // no prepareAudio call. It returns null if the audio cannot be loaded.
            mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(audioUrl));
        } else if (playerIdle) {
            prepareAudio();
        }
        // When creation failed, the flag flip is undone so the icon state is unchanged, and the
        // tap does nothing further.
        if (mediaPlayer == null) {
            isAudioPlaying = !isAudioPlaying;
            return;
        }
        totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

        if (isAudioPlaying) {
            if (playHintView != null) playHintView.setVisibility(View.INVISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_pause);
        } else {
            if (playHintView != null) playHintView.setVisibility(View.VISIBLE);

            playButton.setBackgroundResource(R.drawable.ic_play);
        }

        if (mediaPlayer.isPlaying()) {
            // Drops the pending tick before pausing so no update is posted against a paused
            // player.
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
            // Starts the refresh loop right after start. updateProgress posts a tick only while
            // isPlaying reports true.
            updateProgress();
        }

        if (mediaPlayer != null) {
            // Each tap sets the listener again. A new one replaces the old, so only one completion
            // handler is ever registered.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Advances MainActivity.selectedItem before the player is reset and the
                    // controls go back to play.
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }


    /**
     * This method assumes mediaPlayer is already set. It flips isAudioPlaying rather than setting
     * it, so the flag ends true only if it was false.
     */
    public static void startPlayback() {
        isAudioPlaying = !isAudioPlaying;
        if (playHintView != null) playHintView.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);
        // configureAudio calls prepareAudio just before this. If that prepare failed, start is
        // called on an unprepared player.
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }

    }

    public static void cancelLoadTimer() {
        // The null check lets this run before any timer exists, and calling it again after a
        // cancel does nothing harmful.
        if (loadTimer != null) loadTimer.cancel();
    }

    public static String formatTime(long millis) {
        // Hours appear only when non-zero and minutes are not padded. 65,000 ms gives "1:05" and
        // 3,725,000 ms gives "1:2:05".
        int hrs = (int) (millis / 3600000);
        // The cast applies to the remainder before the division by 60000. For 3,725,000 ms, the
        // remainder is 125,000, and dividing gives 2 minutes.
        int mins = (int) (millis % 3600000) / 60000;
        // An hour is a whole number of minutes, so millis % 60000 alone gives the milliseconds
        // within the current minute. For 3,725,000 ms that is 5,000, or 5 seconds.
        int secs = (int) ((millis % 60000) / 1000);
        return (hrs > 0 ? hrs + ":" : "") + mins + ":" + (secs < 10 ? "0" + secs : secs);
    }

    /**
     * Any exception from setting the source or preparing is printed and swallowed, so the caller
     * carries on with the player as it was.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            // prepare is synchronous, so the calling thread waits while the stream loads before
            // the duration becomes available.
            mediaPlayer.prepare();
            playerIdle = false;
            // The bar is reset only when both steps succeed. After a failure, playerIdle keeps its
            // previous value.
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to its idle state without a source, which is why later playback
        // goes through prepareAudio to set the source again.
        mediaPlayer.reset();
        // Marking the player idle makes the next togglePlayback call prepareAudio and keeps the
        // seek listener from calling seekTo on a player without a source.
        playerIdle = true;
        // Removing the pending tick keeps progressUpdater from reading the position of the reset
        // player.
        handler.removeCallbacks(progressUpdater);
        isAudioPlaying = false;
        if (playHintView != null) playHintView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // This is the same text that formatTime(0) produces, so the clock looks the same before
        // and after a verse.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Serves both to start the loop and as each tick of it. Once the player is paused or reset
        // nothing is posted, and the loop ends.
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from dropping to zero, so 30,000 of 120,000 ms gives
            // 0.25 × 100 = 25. The bar max is 100, so progress is a percentage.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // The loop re-posts every 150 ms only while the player is playing, so it stops by
            // itself after a pause or completion.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // ========================================================================
    // ===========================  UTILITY METHODS ===========================
    // ========================================================================

    // Shows a short message on the fragment's content layout
    public static void showSnackbar(ChapterVersesFragment224 fragment, String message) {
        // Needs rootView to be inflated, because the message is anchored to the fragment's content
        // layout.
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    // True only for an active network with a validated internet connection
    public boolean isNetworkAvailable(Context context) {
        try {
            // With no active network the capabilities come back null and the result is false. Any
            // exception, such as a null context, also yields false.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
