/*
 * Shows one verse in a fragment and plays its audio from a remote URL. The text and labels are
 * picked from the stored language setting and the screen orientation. Playback uses a play/pause
 * button, a seek bar and elapsed and total time labels. The player, views, timer and flags are
 * static, so the static helpers act on the one player and on whichever views onCreateView bound
 * last. onCreateView either starts a countdown timer, when no player exists yet, or prepares the
 * existing one; the button toggles playback and arms a completion listener. progressUpdater and
 * updateProgress re-post each other while audio plays.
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

import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.common.util.text.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment158 extends Fragment {

    /**
     * Bound only in portrait, so in landscape it keeps its earlier value or stays null; every use
     * outside onCreateView's portrait branches is guarded by a null check.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * A single shared player that every static helper reads. It is null until the play button
     * first creates it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True once resetPlayer has returned the player to its idle state, meaning a new data source
     * and prepare are needed before playing; prepareMedia clears it only when both calls succeed.
     */
    private static boolean playerIdle = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that loads this class; the
     * progress loop posts through it.
     */
    public static final Handler handler = new Handler();

    public TextView sanskritText;
    public TextView englishText;
    public View rootView;
    /**
     * The button's toggle state, flipped before the player is touched, so it reflects the intended
     * state rather than mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    /**
     * Holds the timer started when no player exists, so onPause can cancel it through
     * cancelCountdown.
     */
    public static CountDownTimer countDownTimer = null;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    /**
     * Set again on each onCreateView and read by both ways of loading audio: create on first tap
     * and prepareMedia afterwards.
     */
    public static String audioUrl;
    public int orientation;
    /**
     * Kept static so the click handlers read the same preference file that onCreateView opened.
     */
    public static SharedPreferences preferences;
    public ConstraintLayout playVerseLayout, chaptersLayout;

    // Shows a message on the fragment's chapters layout
    public static void showMessage(VersePlayerFragment158 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the current fragment in a static on MainActivity; in today's-verse mode the
        // chapter list behind this fragment is hidden.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Progress is kept on a 0 to 100 scale, which updateProgress and the seek listener both
        // assume.
        seekBar.setMax(100);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1 when unset. Night mode overrides it; otherwise 1, 2 and 3 pick
        // their own drawable and color, and any other value falls to the fourth set, so a stored 7
        // gives back_4 with playerColorFour.
        int backImg = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backImg == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backImg == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backImg == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F21_22.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Language values 1 and 2 get the Devanagari verse here, with their translation and button
        // label set in the block below. Any other value gets the romanized verse with the English
        // translation and label. Portrait splits the verse over four lines; landscape joins it
        // into two.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अर्जुन उवाच |सेनयोरुभयोर्मध्ये रथं स्थापय मेऽच्युत ||२१||\n" +
                        "यावदेतान्निरीक्षेऽहं योद्धुकामानवस्थितान् |कैर्मया सह योद्धव्यमस्मिन् रणसमुद्यमे ||२२||");
            } else {
                sanskritText.setText("अर्जुन उवाच |\n" +
                        "सेनयोरुभयोर्मध्ये रथं स्थापय मेऽच्युत ||२१||\n" +
                        "यावदेतान्निरीक्षेऽहं योद्धुकामानवस्थितान् |\n" +
                        "कैर्मया सह योद्धव्यमस्मिन् रणसमुद्यमे ||२२||");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("arjuna uvācha senayor ubhayor madhye rathaṁ sthāpaya me ’chyuta\n" +
                        "yāvadetān nirīkṣe ’haṁ yoddhu-kāmān avasthitān kairmayā saha yoddhavyam asmin raṇa-samudyame ");
                englishText.setText("Arjun said: O Infallible One, please take my chariot to the middle of both armies, so that I may look at the warriors arrayed for battle, whom I must fight in this great combat.");
            } else {
                sanskritText.setText("arjuna uvācha\n" +
                        "senayor ubhayor madhye rathaṁ sthāpaya me ’chyuta\n" +
                        "yāvadetān nirīkṣe ’haṁ yoddhu-kāmān avasthitān\n" +
                        "kairmayā saha yoddhavyam asmin raṇa-samudyame");
                englishText.setText("Arjun said: O Infallible One, please take my chariot to the middle of both armies, so that I may look at the warriors arrayed for battle, whom I must fight in this great combat.");
            }
        }

        // For values 1 and 2 the translation is written into englishText, and the label goes into
        // playTextView only in portrait, since that view is not bound in landscape.
        if (language == 1 || language == 2) {
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("अर्जुन ने कहा: हे अच्युत! कृपया मेरे रथ को दोनों सेनाओं के बीच ले जाइए ताकि मैं उन सभी उपस्थित लोगों को देख सकूँ जो यहाँ लड़ने की इच्छा से प्रेरित हैं और जिनके साथ मुझे इस भयंकर लड़ाई में लड़ना है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("अर्जुन म्हणाला: हे अच्युत ! कृपया माझा रथ दोन्ही सैन्यांच्या मध्ये घेऊन चल म्हणजे येथे युद्ध करणाऱ्या इच्छेने प्रेरित झालेल्या आणि ज्यांच्याबरोबर मला या भयंकर शस्त्रास्त्रस्पर्धेमध्ये संघर्ष करावयाचा आहे,त्या सर्व उपस्थितांना मी पाहू शकेन.");
            }
        }

        // With no player yet, a timer of 2000 ms in 500 ms ticks is started with this fragment and
        // kept in countDownTimer.
        if (mediaPlayer == null) {
            countDownTimer = new VerseAutoPlayTimer21(this, 2000L, 500L).start();
        }

        // With an existing player, it is loaded again from audioUrl and its total time is shown.
        // It auto-plays only when IsAutoPlay, which defaults to true, is set and
        // ChapterOneActivity.currentVerse is 21.
        if (mediaPlayer != null) {
            prepareMedia();
            long totalDuration = mediaPlayer.getDuration();
            totalDurationText.setText(formatTime(totalDuration));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 21) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap goes ahead on a validated network, or without one while audio is playing,
                // so playback can still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // If creation below yields null, this flip is undone and the tap ends with the
                    // icon and label unchanged.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // The first tap builds the player straight from the URL. Later taps after a reset go
                        // through prepareMedia instead.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // The total time is refreshed on each tap, so it also covers a player just
                    // created or prepared.
                    long totalDuration = mediaPlayer.getDuration();
                    totalDurationText.setText(formatTime(totalDuration));
                    // The icon and label follow isPlaying, while the pause or start choice below
                    // follows the player's real state; the two agree as long as isPlaying tracks
                    // playback.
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
                    // Pausing removes pending progressUpdater posts so the bar freezes; starting
                    // calls updateProgress, which keeps re-posting while audio plays.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on each tap, replacing the previous one. On
                        // completion it advances MainActivity.selectedItem by one and resets the
                        // player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message follows the stored language, and any value other than 1
                    // or 2 gets the English text.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VersePlayerFragment158.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VersePlayerFragment158.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment158.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored for seeking when there is no player or after a reset.
                // Returning false lets the seek bar still handle the touch and move its thumb.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar tempSeekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    tempSeekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // The 0 to 100 progress is mapped to milliseconds by dividing the
                            // duration by 100 first and then multiplying. For example, 95,000 ms
                            // at progress 40 gives 950 × 40 = 38,000 ms, shown as "0:38".
                            int seconds = (totalDuration / 100) * tempSeekBar.getProgress();
                            mediaPlayer.seekTo(seconds);
                            long currentDuration = mediaPlayer.getCurrentPosition();
                            currentTimeText.setText(formatTime(currentDuration));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }


    /**
     * Run through handler: it calls updateProgress, which posts this runnable again after 150 ms
     * while audio plays, and then writes the current position. The loop ends once the player stops
     * or its callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentDuration));
        }
    };

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from truncating to 0 before scaling. For example,
            // 30,000 ms of 120,000 ms gives 0.25 × 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Cancels any pending auto-play timer and resets the player if audio is playing; a player that
     * is already paused is left as it is.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelCountdown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    public static void startFromBeginning(boolean playAuto) {
        if (playAuto) {
            // This acts only on an existing player that is not playing. It prepares, then
            // seeks to 0 and starts playback.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless audio is playing. Unlike the toggles elsewhere, it sets isPlaying to
     * false directly.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Callers need a non-null, prepared player. isPlaying is toggled rather than set, so it ends
     * true only if it was false on entry.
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
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    /**
     * Minutes are not zero-padded, and hours appear only when nonzero. For example, 75,000 ms
     * gives "1:15", 9,000 ms gives "0:09" and 3,725,000 ms gives "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String hoursString = (hours > 0) ? hours + ":" : "";
        String minutesString = minutes + ":";
        String secondsString = (seconds < 10) ? "0" + seconds : String.valueOf(seconds);

        return hoursString + minutesString + secondsString;
    }

    public static void prepareMedia() {
        // The progress bar goes back to 0 after loading. Any failure to set the source or prepare
        // is printed and swallowed, so callers carry on as if it succeeded.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Reached only when both calls succeed, so a failed load leaves playerIdle true and
            // the seek listener stays disabled.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the player passed in, which the completion listeners supply from their callback
     * argument. It stops the progress loop and returns the UI to the stopped state at "0:00",
     * leaving the total time text as it was.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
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
     * Returns true only when the active network reports the validated capability. With no active
     * network the capabilities are null and the result is false; any exception is printed and also
     * gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
