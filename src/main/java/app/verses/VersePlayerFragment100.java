/*
 * Shows one verse and its translation with a small player for its audio. onCreateView binds the
 * views into static fields, applies the saved background and night mode, picks the text by
 * SelectLanguage and orientation, then either starts AutoPlayTimerChapter18Verse30 when no player
 * exists or reloads the player kept in the static field. The play button, seek bar, autoPlay and
 * onPause all work on that one static MediaPlayer, with playerIdle marking a player that
 * onPlaybackComplete has reset and prepareMedia must reload. While audio plays, updateProgress and
 * progressUpdater post each other every 150 ms through the shared handler.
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

import app.common.ui.helper.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Represents a fragment displaying information about a specific verse.
 * Extends {@code m} to integrate with Android's fragment lifecycle and management.
 */
public class VersePlayerFragment100 extends Fragment {
    /**
     * The player and views are static so the static helpers and the shared handler can reach them.
     * Each call to onCreateView rebinds them to the newest view.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True from onPlaybackComplete until prepareMedia succeeds. The play button then reloads the
     * source instead of starting, and the seek bar ignores touches, since a reset player has no
     * media.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText, playHintText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * The no-argument constructor binds to the looper of the thread that first loads this class,
     * and every progress tick runs there.
     */
    public final static Handler handler = new Handler();
    /**
     * One tick of the progress loop. The time text is written on every run, including the last one
     * after playback stops, because updateProgress only skips the repost.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long pos = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(pos));
        }
    };
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout contentLayout,playVerseLayout;
    /**
     * Anything but landscape, including portrait, counts as the portrait layout below.
     */
    public int orientation;
    /**
     * Drives only the button icon and hint. It is flipped, not set, by the play button and
     * autoPlay, and cleared only by onPlaybackComplete.
     */
    public static boolean playing = false;
    /**
     * Holds only the latest timer, which onPause cancels through cancelPreparationTimer.
     */
    public static CountDownTimer preparationTimer = null;

    /**
     * Shows a Snackbar with the given message.
     *
     * @param fragment The fragment whose root view hosts the message.
     * @param message The string message to display.
     */
    public static void showSnackbar(VersePlayerFragment100 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Sets the same name that VersePlayerFragment146 uses, in MainActivity's static state.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // For the verse of the day the activity's chapter list is made INVISIBLE, which keeps its
        // layout space unlike GONE.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The hint view is looked up only outside landscape, so every use below is guarded by
        // orientation or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playHintText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        // seekBar has to be bound before prepareMedia or onPlaybackComplete run, as both write its
        // progress.
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Stored in a static field; the same preference file and keys are read by
        // VersePlayerFragment146.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the chosen background. Values other than 1–3 fall back to the
        // fourth set.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                contentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                contentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

            } else {
                contentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is a percentage, matching updateProgress and the step used in the touch
        // handler.
        seekBar.setMax(100);
        // audioUrl is static, so this overwrites it for prepareMedia and the first tap, which both
        // load from it.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/ChapterEighteen%2F30.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Defaults to 1 when the key is unset.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse. Any other value shows the transliteration
        // and the English text.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape puts the verse on one line; portrait breaks it after the first half with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("प्रवृत्तिंच निवृत्तिं च कार्याकार्ये भयाभये | बन्धं मोक्षं च या वेत्तिबुद्धि: सा पार्थ सात्त्विकी ||३०||");
            } else {
                sanskritText.setText("प्रवृत्तिंच निवृत्तिं च कार्याकार्ये भयाभये |\nबन्धं मोक्षं च या वेत्तिबुद्धि: सा पार्थ सात्त्विकी ||३०||");
            }
            // Language 1 gets the Hindi hint and translation, language 2 the Marathi ones.
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playHintText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("हे पार्थ ! वह बुद्धि जिसके द्वारा मनुष्य वृत्ति और निवृत्ति, क्रिया और निष्क्रियता, भय और निर्भयता, बंधन और मोक्ष को जानता है वह सात्विक बुद्धि है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playHintText.setText("हा श्लोक ऐका");
                }
                englishText.setText("हे पार्थ ! ज्या बुद्धीद्वारे मनुष्य प्रवृत्ती आणि निवृत्ती, कार्य आणि अकार्य, भय आणि निर्भय, बंधन आणि मोक्ष यांना जाणतो ती सात्त्विक बुद्धी होय.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playHintText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("pravṛittiṁ cha nivṛittiṁ cha kāryākārye bhayābhaye bandhaṁ mokṣhaṁ cha yā vetti buddhiḥ sā pārtha sāttvikī");
            } else {
                sanskritText.setText("pravṛittiṁ cha nivṛittiṁ cha kāryākārye bhayābhaye\nbandhaṁ mokṣhaṁ cha yā vetti buddhiḥ sā pārtha sāttvikī");
            }
            englishText.setText("The intellect is said to be in the nature of goodness, O Parth, when it understands what is proper action and what is improper action, what is duty and what is non-duty, what is to be feared and what is not to be feared, what is binding and what is liberating.");
        }
        if (mediaPlayer == null) {
            // With no player yet, starts AutoPlayTimerChapter18Verse30 for 2000 ms with 500 ms ticks instead
            // of preparing media here.
            preparationTimer = new AutoPlayTimerChapter18Verse30(this, 2000L, 500L);
            // Started before the view is returned; if the fragment pauses first, onPause cancels
            // it.
            preparationTimer.start();
        }
        if (mediaPlayer != null) {
            // Reloading only succeeds on a player that onPlaybackComplete reset; otherwise the
            // failure is printed and the player keeps its current source.
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay defaults to on and runs only when the activity's current verse is 30.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 30) {
                autoPlay();
            }
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps still pass while the player is playing, so audio can be paused
                // without a connection; an offline tap on a stopped player shows only the message.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is touched and drives only the button
                    // icon and the hint. Whether to start or pause is decided by isPlaying below.
                    playing = !playing;
                    // With no player yet, MediaPlayer.create builds and prepares one from the URL,
                    // returning null on failure. A player reset by completion or onPause is
                    // reloaded instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // If creation failed, undoing the flip keeps the icon flag in step with the
                    // untouched button.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // Refreshed on every tap, since a fresh or reloaded player may differ from
                    // what the label showed.
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playHintText != null)
                            playHintText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playHintText != null)
                            playHintText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        // Removing pending callbacks before pausing keeps the progress loop from
                        // posting again.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // start comes before updateProgress, which posts the loop only when the
                        // player already reports playing.
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Setting the listener again on each tap replaces the earlier one, so a
                        // completion is handled once.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // Each finished playback advances MainActivity.selectedItem before
                                // the player is reset.
                                MainActivity.selectedItem++;
                                // The completed player passed in is the static one, since the
                                // listener is only installed on it.
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Values other than 1 or 2 get the English message, matching the fallback used
                    // for the verse text.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showSnackbar(VersePlayerFragment100.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showSnackbar(VersePlayerFragment100.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VersePlayerFragment100.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // No player, or one reset and not yet reloaded, has no media to seek in, so the
                // touch is only passed on.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Maps the 0–100 progress back to milliseconds in whole steps of duration/100.
                            // For example, a 95,000 ms track gives a step of 950, so progress 40 seeks to
                            // 38,000 ms. Integer division makes the step 0 for tracks shorter than 100 ms.
                            int step = mediaPlayer.getDuration() / 100;
                            int newPosition = sb.getProgress() * step;
                            mediaPlayer.seekTo(newPosition);
                            // The time label reads the player's position after the seek, not the
                            // computed target.
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so its thumb and
                // progress still move.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling first keeps a pending timer from creating or starting a player after the
        // fragment has left the screen.
        cancelPreparationTimer();
        // Only a player that is still playing is reset here; a paused one is left as it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Unlike the completion listener, this path leaves MainActivity.selectedItem
            // unchanged.
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts the static player with the same UI changes as a play tap and installs the same
     * completion listener. It expects a non-null, prepared mediaPlayer; onCreateView checks for
     * null before calling it. Because playing is flipped rather than set, a call while it is
     * already true leaves it false while audio plays.
     */
    public static void autoPlay() {
        playing = !playing;
        if (playHintText != null)
            playHintText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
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

    /**
     * Cancels the preparation timer if it is running.
     */
    public static void cancelPreparationTimer() {
        if (preparationTimer != null) {
            preparationTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For example, 3,725,000 ms gives 1, 2
     * and 5. Hours appear only when above zero, and only seconds get a leading zero.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        // Seconds come from what is left after whole hours and minutes: 3,725,000 ms leaves
        // 125,000, then 5,000, giving 5.
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

        return AppUtils.join(hours > 0 ? AppUtils.joinIntString(hours, ":") : "", minutes, ":", AppUtils.joinStringInt(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Used on a player kept from an earlier instance and on one reset by onPlaybackComplete.
     * Success clears playerIdle and rewinds the bar; on failure playerIdle keeps its value.
     */
    public static void prepareMedia() {
        try {
            // Sets the source, then prepares synchronously. Any failure is only printed, and the
            // player is left unprepared.
            mediaPlayer.setDataSource(audioUrl);
            // prepare() returns only once the stream is ready, so the calling thread waits on the
            // network.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() returns the player to its idle state, so later plays go through prepareMedia,
        // which sets the data source again. setDataSource is only valid from idle.
        mp.reset();
        playerIdle = true;
        // Removing the callback stops a tick that is already queued from running after the reset.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playHintText != null)
            playHintText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * The only place the progress loop is posted; it is called by progressUpdater, the play button
     * and autoPlay.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from truncating to 0. For example, 30,000 of 120,000
            // ms gives 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // Reposts progressUpdater every 150 ms, and that runnable calls back here. The loop
            // therefore runs only while the player reports playing, and ends by itself on pause or
            // completion.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * A null context, as getContext returns for a detached fragment, throws inside the try and is
     * caught, giving false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            // VALIDATED means the system has confirmed internet access on the active network, not
            // just a link. With no active network the capabilities are null and the result is
            // false.
            isConnected = (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
