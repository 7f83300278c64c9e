/*
 * Shows one verse, as Sanskrit text plus a translation in the language chosen in preferences,
 * above a player that streams the verse's recitation. The player, its views and its state flags
 * are static, so the static methods can drive playback without a fragment instance, and the
 * MediaPlayer outlives a single view. The play button creates the player on first use, or prepares
 * it again after a reset, then toggles play and pause. While audio plays, updateProgress and
 * progressRunnable repost each other every 150 ms to move the seek bar and time label. Completion
 * or onPause resets the player and sets playerIdle, so the next play prepares it first.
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

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment214 extends Fragment {

    public ConstraintLayout playVerseLayout;
    public TextView sanskritVerseText, englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;
    public ConstraintLayout chaptersFragmentLayout;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player to its idle state. The play button then
     * calls prepareMedia before starting, and the seek bar ignores touches until that has
     * happened.
     */
    private static boolean playerIdle = false;
    /**
     * Tracks what the button icon shows (pause while true), not the player's real state. The click
     * handler flips it before it knows whether a player could be created.
     */
    public static boolean isVersePlaying = false;
    public static CountDownTimer countDownTimer = null;
    public int orientation;
    public View view;
    public static String audioUrl;
    /**
     * Built with no Looper argument, so it posts to the Looper of the thread on which this class
     * is first initialized.
     */
    public static final Handler handler = new Handler();
    /**
     * Forms a loop with updateProgress: each run calls it, and it posts this runnable again only
     * while the player is playing. The time label is updated after that call, so it is refreshed
     * even on the last pass, when playback has stopped.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public ChapterVersesFragment214() {
    }

    /**
     * Relies on the view field set in onCreateView, so it only works after the fragment's view has
     * been inflated.
     */
    public static void showMessage(ChapterVersesFragment214 versesFragment214, String message) {
        AppUtils.showSnackbar(versesFragment214.view, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = view.findViewById(R.id.sanskritVerseText);
        englishVerseText = view.findViewById(R.id.englishVerseText);

        // playTextView is looked up only in portrait. In landscape the static field is not
        // reassigned, which is why every later use checks the orientation or null.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = view.findViewById(R.id.playTextView);

        currentTimeView = view.findViewById(R.id.currentTime);
        totalDurationView = view.findViewById(R.id.totalDuration);
        playSeekBar = view.findViewById(R.id.playSeekBar);
        playVerseButton = view.findViewById(R.id.playVerseButton);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);

        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = view.findViewById(R.id.chaptersFragmentLayout);

        // Background defaults to 1 and IsNightMode to false. These same preferences are read again
        // later for the language and autoplay settings.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the background choice. Any background value other than 1, 2 or 3
        // (for example 0 or 7) falls through to back_4.
        if (isNightMode) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A range of 0–100 makes progress a percentage of the duration; updateProgress and the
        // seek listener both depend on this scale.
        int maxSeekBarVal = 100;
        playSeekBar.setMax(maxSeekBarVal);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterThirteen%2F8.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // SelectLanguage defaults to 1. Values 1 and 2 show the Devanagari verse with one of two
        // Devanagari translations; any other value shows the transliteration with English.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {
            // Landscape shows the verse on one line, while portrait breaks its two halves with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("अमानित्वमदम्भित्वमहिंसा क्षान्तिरार्जवम् | आचार्योपासनं शौचं स्थैर्यमात्मविनिग्रह: ||८||");
            else
                sanskritVerseText.setText("अमानित्वमदम्भित्वमहिंसा क्षान्तिरार्जवम् |\nआचार्योपासनं शौचं स्थैर्यमात्मविनिग्रह: ||८||");

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishVerseText.setText("विनम्रता, निरहंकार, अहिंसा, सहनशीलता, सरलता, आध्यात्मिक गुरु की शरण लेना, पवित्रता, स्थिरता और आत्म-नियंत्रण यह सब ज्ञान है ऐसी मैं घोषणा करता हूं। इसके अलावा जो भी हैं वह सब अज्ञान ही है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText("नम्रता, निरहंकार, अहिंसा, सहनशीलता, सरळपणा, आध्यात्मिक गुरूला शरण जाणे, पावित्र्य, स्थैर्य आणि आत्म-संयमन हे सर्व ज्ञान आहे असे मी घोषित करतो. याव्यतिरिक्त जे काही आहे  ते सारे अज्ञानच आहे.");
            }

        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("amānitvam adambhitvam ahinsā k\u1e63hāntir ārjavam āchāryopāsana\u1e41 \u015bhaucha\u1e41 sthairyam ātma-vinigraha\u1e25");
            else
                sanskritVerseText.setText("amānitvam adambhitvam ahinsā k\u1e63hāntir ārjavam\nāchāryopāsana\u1e41 \u015bhaucha\u1e41 sthairyam ātma-vinigraha\u1e25");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            englishVerseText.setText("Humbleness; freedom from hypocrisy; non-violence; forgiveness; simplicity; service of the Guru; cleanliness of body and mind; steadfastness; and self-control; all these I declare to be knowledge, and what is contrary to it, I call ignorance.");
        }

        // With no player yet, the countdown timer is started. onPause cancels it through
        // cancelCountDownTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThirteenVerse8AutoPlayTimer(ChapterVersesFragment214.this, 2000, 500);
            countDownTimer.start();
        }

        // A player left over from an earlier view gets audioUrl set and is prepared before its
        // duration is shown and autoplay is considered.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean flag = preferences.getBoolean("IsAutoPlay", true);
            // Autoplay needs both the IsAutoPlay preference (default true) and
            // ChapterThirteenActivity.currentVerse equal to 8.
            if (flag && ChapterThirteenActivity.currentVerse == 8) startPlayback();
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isConnected = isInternetAvailable(getContext());
                // Going ahead while audio is playing lets the user pause without a connection;
                // starting playback needs a validated network.
                if (isConnected || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isVersePlaying = !isVersePlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a player that is already prepared, or null on
                        // failure. A player that was reset since its last use goes through
                        // prepareMedia instead.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    // Creation failed, so the flag flip above is undone and the icon stays as it
                    // was.
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isVersePlaying) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Whether to start or pause follows the player's own state, not
                    // isVersePlaying.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every click. When playback finishes it
                        // increments MainActivity.selectedItem, then resets the player and the UI.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                                @Override
                                                                public void onCompletion(MediaPlayer mp) {
                                                                    MainActivity.selectedItem += 1;
                                                                    onPlaybackComplete(mp);
                                                                }
                                                            }
                        );
                    }

                } else {
                    // Without a connection, the message language follows SelectLanguage: 1 and 2
                    // pick the two Devanagari messages, and any other value shows English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) showMessage(ChapterVersesFragment214.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(ChapterVersesFragment214.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(ChapterVersesFragment214.this, "Please Connect to Internet..");
                }

            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored until a prepared player exists. Returning false lets the
                // SeekBar handle the touch itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = seekBar.getProgress();
                            int duration = mediaPlayer.getDuration();
                            // Example: a duration of 125000 ms gives 1250 ms per step, so progress
                            // 40 seeks to 50000 ms. The integer division drops the remainder: with
                            // 12345 ms, each step is 123 ms, so progress 100 seeks to 12300 ms.
                            int newPosition = progress * (duration / 100);
                            mediaPlayer.seekTo(newPosition);
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPosition));
                        }
                    });
                }
                return false;
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        // Cancels the pending autoplay timer. If audio is playing, it resets the player and UI as
        // completion does, but without incrementing MainActivity.selectedItem.
        super.onPause();
        cancelCountDownTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be prepared and isVersePlaying to be false, since it flips the flag
     * rather than setting it to true. It also starts the progress loop and sets the same
     * completion listener as the play button.
     */
    public static void startPlayback() {
        isVersePlaying = !isVersePlaying;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mp) {
                                                        MainActivity.selectedItem += 1;
                                                        onPlaybackComplete(mp);
                                                    }
                                                }
            );
        }
    }

    /**
     * Only cancels the timer; the field keeps the cancelled instance.
     */
    public static void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long millis) {
        // Example: 3723000 ms gives hours 1, a remainder of 123000, minutes 2 and seconds 3.
        // Seconds below 10 get a leading "0", minutes get no padding, and the hours part is empty
        // when hours is 0.
        int hours = (int) (millis / (1000 * 60 * 60));
        long minutesLong = millis % (1000 * 60 * 60);
        int minutes = (int) (minutesLong / (1000 * 60));
        long secondsLong = minutesLong % (1000 * 60);
        int seconds = (int) (secondsLong / 1000);
        String hoursString = hours > 0 ? AppUtils.joinIntString(hours, ":") : "";
        String secondsString = (seconds < 10) ? "0" : "";
        return AppUtils.joinStringIntStringString(hoursString, minutes, ":", AppUtils.joinStringInt(secondsString, seconds));
    }

    /**
     * prepare() is synchronous, so the caller waits until the stream at audioUrl is ready. On any
     * exception the trace is printed and playerIdle is left unchanged, so the next click tries to
     * prepare again.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // After playback complete, It will stop the playing verse audio and resets its default UI layout
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() puts the player back in its idle state, where it needs a data source again;
        // playerIdle records this for the play button and seek bar. Removing pending callbacks
        // stops the progress loop.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isVersePlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The division is done in float before multiplying. Example: position 30000 with
            // duration 120000 gives 0.25 × 100 = 25.
            float progressPercentage = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            playSeekBar.setProgress((int) progressPercentage);
            // Posts again only while playing, so pausing or finishing ends the 150 ms loop on its
            // next pass.
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public boolean isInternetAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // NET_CAPABILITY_VALIDATED means the system has confirmed internet access on the
            // active network, not just a link. With no capabilities, or if any exception is
            // thrown, the result stays false.
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
