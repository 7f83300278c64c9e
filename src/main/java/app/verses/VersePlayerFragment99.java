/*
 * Builds a screen for one verse, fills in the verse text and a translation chosen from saved
 * settings, and plays the verse audio through one static MediaPlayer that static helpers and
 * countdown timers share. onCreateView rebinds the static views and then follows one of two paths.
 * With no player yet, it starts a delayed countdown. With a player already present, it re-prepares
 * that player and may start it at once. The play button creates, prepares, starts or pauses the
 * player. startPlayback, updateProgress and playerRunnable keep the seek bar and time label moving
 * every 150 ms. onPlaybackComplete resets the player and marks it idle, so prepareAudio must run
 * before the next start.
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
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * All playback state is static, so a new instance created after rotation drives the same player as
 * the previous one.
 */
public class VersePlayerFragment99 extends Fragment {

    /**
     * showSnackbar anchors its message in this view, so onCreateView must have set it first.
     */
    public View rootView;
    public TextView sanskritVerse, englishVerse;
    /**
     * Landscape skips the play label lookup and gets the one-line verse text.
     */
    public int orientation;
    /**
     * These static references are replaced on every view creation, so the static helpers and
     * timers act on the most recently created view.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Reassigned on every view creation and read by prepareAudio and by the play button when it
     * creates the player.
     */
    public static String audioUrl;
    /**
     * The no-argument constructor binds this Handler to the looper of the thread that initializes
     * the class, and the progress loop posts to it.
     */
    public final static Handler handler = new Handler();
    /**
     * Each run first lets updateProgress schedule the next run while audio plays, then shows the
     * current position.
     */
    public final static Runnable playerRunnable = () -> {
        updateProgress();

        // Read directly from the static field, so the shared player must still exist when this
        // runs.
        long currentPosition = VersePlayerFragment99.mediaPlayer.getCurrentPosition();
        currentTimeView.setText(formatTime(currentPosition));

    };
    /**
     * Toggled by the play button and by startPlayback, and forced to false by onPlaybackComplete.
     */
    public static boolean isPlaying = false;
    /**
     * Created only when onCreateView finds no player, and stopped through cancelTimer from
     * onPause.
     */
    public static CountDownTimer autoPlayTimer = null;
    /**
     * Reassigned in onCreateView and read by both the click handler and the countdown path.
     */
    public static SharedPreferences prefs;
    public ConstraintLayout playVerseLayout, chaptersFragmentLayout;
    /**
     * Static, so it outlives any single view. It stays null until the play button or the countdown
     * creates it, and later onCreateView calls keep it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by onPlaybackComplete and back to false only by a successful prepareAudio. While
     * it is true, a click re-prepares the player and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    /**
     * Used only for the offline message of the play button.
     */
    public static void showSnackbar(VersePlayerFragment99 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the name TodayVerseFragment in MainActivity for this screen.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            // INVISIBLE hides the list but keeps its layout space.
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerse = rootView.findViewById(R.id.sanskritVerseText);

        englishVerse = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // In landscape playTextView is not looked up and keeps whatever the static field held
        // before, which may be null. This is why every use of it is null-checked.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);

        totalDurationView = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);

        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Every read below falls back to its default when this file lacks the key.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides this value. With night mode off, any value other than 1, 2 or 3
        // falls through to the fourth background.
        int bg = prefs.getInt("Background", 1);

        if(prefs.getBoolean("IsNightMode", false)) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (bg == 1) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (bg == 2) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (bg == 3) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // A maximum of 100 makes progress a percentage. The touch handler and updateProgress both
        // depend on that scale.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F48.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 share the Devanagari verse and the others get the transliteration.
        // Landscape puts the verse on one line.
        int selectedLanguage = prefs.getInt("SelectLanguage", 1);

        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse.setText("सहजं कर्म कौन्तेय सदोषमपि न त्यजेत् | सर्वारम्भा हि दोषेण धूमेनाग्निरिवावृता: ||४८||");
            } else {
                sanskritVerse.setText("सहजं कर्म कौन्तेय सदोषमपि न त्यजेत् |\nसर्वारम्भा हि दोषेण धूमेनाग्निरिवावृता: ||४८||");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse.setText("saha-jaṁ karma kaunteya sa-doṣham api na tyajet sarvārambhā hi doṣheṇa dhūmenāgnir ivāvṛitāḥ");
            } else {
                sanskritVerse.setText("saha-jaṁ karma kaunteya sa-doṣham api na tyajet\nsarvārambhā hi doṣheṇa dhūmenāgnir ivāvṛitāḥ");
            }
        }

        // Language 1 and language 2 each have their own translation and play label, and any other
        // value gets English. playTextView is written only outside landscape, the only case where
        // it was looked up.
        if (selectedLanguage == 1) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("इस श्लोक को सुनें");
            }

            englishVerse.setText("जिस प्रकार अग्नि धुएं से आच्छादित होती है, उसी प्रकार सभी प्रयत्न किसी न किसी प्रकार के दोष से आच्छादित होते हैं। इसलिये हे कौंतेया !  मनुष्य को अपने स्वभाव से उत्पन्न हुए कर्म को नहीं छोड़ना चाहिए, भले ही वह दोषपूर्ण हो।");
        } else if (selectedLanguage == 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("हा श्लोक ऐका");
            }

            englishVerse.setText("ज्याप्रमाणे धुराने अग्नी आवृत झालेला असतो त्याप्रमाणे सर्व प्रयत्न कोणत्या ना कोणत्या दोषाने व्यापलेले असतात. म्हणून हे कौंतेया ! मनुष्याने आपल्या स्वभावापासून उत्पन्न झालेले कर्म जरी दोषयुक्त असले तरी त्या कर्माचा त्याग करु नये.");
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            englishVerse.setText("One should not abandon duties born of one’s nature, even if one sees defects in them, O son of Kunti. Indeed, all endeavors are veiled by some evil, as fire is by smoke.");
        }

        // The autoplay countdown starts only when no player exists. Once a player exists, it is
        // re-prepared below instead.
        if (mediaPlayer == null) {
            autoPlayTimer = new AutoPlayTimer26(this, 2000, 500);
            autoPlayTimer.start();
        }

        if (mediaPlayer != null) {

            // prepareAudio runs here without checking playerIdle. MediaPlayer accepts
            // setDataSource only in its idle state, so a player that was never reset keeps its
            // current source.
            prepareAudio();

            // getDuration reads the prepared track, so the label is refreshed whenever the view is
            // rebuilt.
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (prefs.getBoolean("IsAutoPlay", true)) {
                // Autoplay needs the IsAutoPlay setting (on by default) and globalVerse 48, the
                // verse whose audio audioUrl names.
                if (ChapterEighteenActivity.globalVerse == 48) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(view -> {

            // Offline, a click still works when audio is playing, so it can be paused. Otherwise
            // the snackbar branch runs.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is toggled before the player is checked. The button icon follows this
                // flag, while start or pause follows mediaPlayer.isPlaying().
                isPlaying = !isPlaying;

                if (mediaPlayer == null) {

                    // create prepares synchronously and returns null on failure. The check below
                    // handles that null.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));

                } else if (playerIdle) {

                    // A player reset by completion or by onPause must get its source again before
                    // it can start.
                    prepareAudio();
                }

                // If creation failed, the second toggle undoes the first, so the flag and the icon
                // stay as they were.
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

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

                if (mediaPlayer.isPlaying()) {

                    // Pending progress updates are removed before pausing, so the seek bar stops
                    // where playback stopped.
                    handler.removeCallbacks(playerRunnable);

                    mediaPlayer.pause();

                } else {

                    mediaPlayer.start();

                    // updateProgress runs after start so that its isPlaying() check passes and the
                    // 150 ms loop begins.
                    updateProgress();
                }

                // The completion listener is attached again on every successful click, replacing
                // any earlier one.
                if (mediaPlayer != null) {

                    // On completion the selected item is advanced before the player is reset and
                    // the controls are restored.
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {

                        MainActivity.selectedItem++;

                        // The lambda parameter shadows the static field. It is the player that
                        // just finished.
                        onPlaybackComplete(mediaPlayer);

                    });
                }

            } else {
                // The language is read again at click time, so a change made after the view was
                // built is used.
                int language = prefs.getInt("SelectLanguage", 1);
                if (language == 1) {
                    showSnackbar(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (language == 2) {
                    showSnackbar(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showSnackbar(this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener((view, motionEvent) -> {
            // Seeking needs a prepared player, so touches do nothing before creation or after a
            // reset.
            if (mediaPlayer != null && !playerIdle) {
                SeekBar sb = (SeekBar) view;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                sb.post(() -> {
                    // Progress is a percentage of the track length
                    int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                    // Integer division runs first. A 240050 ms track gives 2400 ms per step, so
                    // progress 50 seeks to 120000 ms and the 50 ms remainder is dropped.
                    mediaPlayer.seekTo(playPositionInMillisecconds);
                    currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }

            // Returning false lets the SeekBar handle the touch itself, so the thumb still moves.
            return false;
        });

        return rootView;
    }

    /**
     * Cancels any pending autoplay countdown. If audio is still playing, it also resets the player
     * and the controls.
     */
    @Override
    public void onPause() {
        super.onPause();

        cancelTimer();

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Only a playing player is reset here. A paused one keeps its source and position.
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Starts the shared player and shows the pause icon, as a first click of the button would. It
     * toggles isPlaying instead of setting it, so callers must call it while the flag is false.
     * They must also pass through a created, prepared mediaPlayer, because start runs before any
     * null check. Like the button, it attaches the completion listener that advances selectedItem.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();

        updateProgress();

        if (mediaPlayer != null) {

            mediaPlayer.setOnCompletionListener(mediaPlayer -> {

                MainActivity.selectedItem++;

                onPlaybackComplete(mediaPlayer);
            });
        }
    }

    /**
     * Does nothing when no countdown was ever created.
     */
    public static void cancelTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Milliseconds are dropped, not rounded, so 59999 ms prints as "0:59". Minutes come from the
     * remainder after whole hours, so they stay below 60.
     */
    public static String formatTime(long timeInMilliseconds) {
        // For 3725000 ms this gives 1 hour, then 125000 ms remaining, which is 2 minutes and 5
        // seconds, printed as "1:2:05". Seconds are padded to two digits and minutes are not.
        int hours = (int) (timeInMilliseconds / (1000 * 60 * 60));

        long remainingMillis = timeInMilliseconds % (1000 * 60 * 60);

        int minutes = (int) (remainingMillis / (1000 * 60));
        int seconds = (int) ((remainingMillis % (1000 * 60)) / 1000);

        return (hours > 0 ? (hours + ":") : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Loads audioUrl into the shared player and prepares it synchronously, so the calling thread
     * waits while the stream is fetched. Success clears the idle flag and moves the bar back to 0.
     */
    public static void prepareAudio() {
        try {

            // Any failure from setDataSource or prepare is caught and printed, and the player is
            // left as it was.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs both on natural completion and from onPause. Afterwards the player stays idle until
     * prepareAudio loads it again.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() puts the player back in the idle state. That lets prepareAudio set the data
        // source again on the next play.
        mp.reset();
        playerIdle = true;
        // Removing the pending update stops playerRunnable from reading the reset player.
        handler.removeCallbacks(playerRunnable);

        isPlaying = false;

        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        seekBar.setProgress(0);

        playButton.setBackgroundResource(R.drawable.ic_play);

        // Matches the formatTime output for zero, so the label looks the same as a fresh start.
        currentTimeView.setText("0:00");
    }

    /**
     * Called once after start to begin the loop and then by every playerRunnable run. The result
     * is on the 0 to 100 scale set by setMax(100).
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {

            // The float cast keeps the ratio from truncating to 0. For example, 30000 ms of 120000
            // ms gives 0.25, which becomes progress 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);

            seekBar.setProgress(progress);

            // Re-posting playerRunnable, which calls back here, repeats the update every 150 ms.
            // The loop ends on the first call made while the player is not playing.
            handler.postDelayed(playerRunnable, 150);
        }
    }

    // True when the active network has validated internet access
    public boolean isNetworkAvailable(Context context) {
        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network network = connectivityManager.getActiveNetwork();

            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            // Null capabilities, such as when there is no active network, count as offline. So
            // does any exception.
            if (capabilities != null) {
                // VALIDATED means the system confirmed internet access on this network, not just a
                // connection.
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
