/*
 * Shows verse 41 of chapter eleven with its translation, and streams and controls that verse's
 * audio from a remote URL. onCreateView picks the text for the saved language and orientation and
 * the colours for the saved background. It then either starts a timer or, if a player already
 * exists, prepares it and may auto-play. The player, its views, the timer and the idle and playing
 * flags are static, so the click, touch, completion and progress callbacks and onPause all act on
 * the same shared player state. handler and progressUpdater form a loop that refreshes the seek
 * bar and the time label every 150 ms while audio plays.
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

import app.common.ui.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersesFragment5 extends Fragment {

    /**
     * Kept static so the static cancelTimer, called from onPause, can stop the timer started in
     * onCreateView.
     */
    public static CountDownTimer timer = null;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public static SharedPreferences preferences;
    public int orientation;

    public TextView sanskritVerseText, englishVerseText;
    public View rootView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    private static final String AUDIO_FOLDER = "ChapterEleven";
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer, meaning the player has lost its data source and must go through
     * prepareMedia before it can play or seek again.
     */
    private static boolean playerIdle = false;
    public static boolean isPlaying = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The static view fields are overwritten on every inflation, so the static helpers always
        // touch the views of the most recently created instance.
        super.setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Outside landscape only; in landscape playTextView keeps whatever it held before, which
        // is why each later use is guarded by an orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) { // the play label is only looked up outside landscape
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes precedence over this value. The values 1, 2 and 3 pick their own
        // background and player colour, and any other stored value falls through to the fourth
        // pair.
        int currentBackground = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            //set night mode player back.
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (currentBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (currentBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (currentBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is kept as a percentage from 0 to 100; updateProgress and the seek listener
        // both convert between this scale and milliseconds.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/" + AUDIO_FOLDER + "%2F" + "41" + ".mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse and differ only in the translation and the play
        // label. Any other value shows the transliteration with English text.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectLanguage == 1 || selectLanguage == 2) {
            // Landscape gets the verse on one line, while portrait gets four lines split with
            // newline characters.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("सखेति मत्वा प्रसभं यदुक्तं हे कृष्ण हे यादव हे सखेति | अजानता महिमानं तवेदं मया प्रमादात्प्रणयेन वापि ||४१||");
            } else {
                sanskritVerseText.setText("सखेति मत्वा प्रसभं यदुक्तं\n" + "हे कृष्ण हे यादव हे सखेति |\n" + "अजानता महिमानं तवेदं\n" + "मया प्रमादात्प्रणयेन वापि ||४१||");
            }
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("मैं आपकी महिमा जाने बिना आपको अपना मित्र मानकर, हे कृष्ण, हे यादव! हे मित्र ऐसा अनादर से संबोधित किया है। मैंने जो प्यार या लापरवाही से किया, उसके लिए कृपया  मुझे क्षमा करें।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("मी तुम्हाला तुमचा महिमा न जाणता माझा मित्र म्हणून, हे कृष्ण, हे यादव ! हे मित्र असे अनादराने संबोधिले आहे. प्रेमाने किंवा प्रमादाने मी जे काही केले असेन त्याबद्दल कृपया मला क्षमा करा.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("sakheti matvā prasabhaṁ yad uktaṁ he kṛiṣhṇa he yādava he sakheti ajānatā mahimānaṁ tavedaṁ mayā pramādāt praṇayena vāpi");
            } else {
                sanskritVerseText.setText("sakheti matvā prasabhaṁ yad uktaṁ\n" + "he kṛiṣhṇa he yādava he sakheti\n" + "ajānatā mahimānaṁ tavedaṁ\n" + "mayā pramādāt praṇayena vāpi");
            }
            englishVerseText.setText("Thinking of you as my friend, I presumptuously addressed you as, “O Krishna,” “O Yadav,” “O my dear mate.” I was ignorant of your majesty, showing negligence and undue affection.");
        }

        // With no shared player yet, a timer is started and stored in the static field so onPause
        // can cancel it.
        if (mediaPlayer == null) {
            timer = new ChapterElevenAutoPlayTimer41(this, 2000, 500);
            timer.start();
        }
        // A player left over from another instance gets its source reloaded so its duration can be
        // shown. It plays automatically only when IsAutoPlay is on (default true) and the
        // activity's current verse is 41.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterElevenActivity.currentVerse == 41) {
                    startPlayback();
                }
            }
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, a tap still works if audio is already playing, so the user can
                // pause a stream that is buffered.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first; if the player still cannot be obtained below, it
                    // is flipped back so the icon and flag stay unchanged.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns null when the source cannot be created or
                        // prepared, which the next check handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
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
                    // The real player state, not the flag, decides whether to pause or start.
                    // Pausing also removes the pending progress callback so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Reached only with a player present. On completion the shared
                        // selectedItem counter is advanced by one and the player is reset to its
                        // idle, stopped look.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The snackbar text follows the same language numbering as the verse text,
                    // with English for any value other than 1 or 2.
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1) {
                        showSnackbar(VersesFragment5.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguage == 2) {
                        showSnackbar(VersesFragment5.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VersesFragment5.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle, because a reset player has no
                // duration to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;

                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // The duration is split into 100 integer steps and multiplied by the
                            // bar's progress. For example, 125430 ms gives 1254 ms per step, so
                            // progress 50 seeks to 62700 ms.
                            int currentPosition = totalDuration / 100;
                            int playPosition = seekBar.getProgress() * currentPosition;
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb. The
                // seek above uses the progress value after the touch is handled.
                return false; // Allow further events to be processed
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pending timer is cancelled so it cannot fire after the fragment leaves the screen.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // A playing player is reset rather than paused, so coming back shows the play icon
                // and requires preparing the source again.
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Assumes mediaPlayer and the view fields are already set, as in the caller where the player
     * exists and has just been prepared.
     */
    public static void startPlayback() {
        // The flag is toggled rather than set, so its result depends on its value before the call.
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            // Installs the same completion behaviour as the play button, advancing
            // MainActivity.selectedItem and resetting the player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Splits the milliseconds into hours, the minutes within the hour and the seconds within the
     * minute. For example, 3725000 ms gives 1, 2 and 5. The hours part is added only when it is
     * non-zero, and seconds below 10 get a leading "0", so 65000 ms yields minutes 1 and seconds
     * "05".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / 1000);
        String string = (hours > 0) ? AppUtils.numberWithSuffix(hours, ":") : "";
        String string3 = AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds);
        return AppUtils.joinAroundNumber(string, minutes, ":", string3);
    }

    /**
     * Loads audioUrl into the shared player synchronously and, on success, clears the idle flag
     * and rewinds the bar. Any failure is only printed, which leaves playerIdle unchanged.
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

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // After reset the player has no data source, so playerIdle is set to make the next play or
        // seek go through prepareMedia.
        mediaPlayer.reset();
        playerIdle = true;
        // Stops the progress loop before the views are returned to their initial state with the
        // play icon, an empty bar and 0:00.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * A no-argument Handler is bound to the looper of the thread that first loads this class;
     * progress updates run on that thread.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which reschedules this runnable while audio plays, and then
     * shows the current position.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPeription = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPeription));
        }
    };

    public static void updateProgress() {

        // Does nothing when paused or stopped, which ends the 150 ms loop. For example, position
        // 30000 of 120000 ms sets the bar to 25.
        if (mediaPlayer.isPlaying()) {
            playSeekBar
                    .setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);

        }
    }

    public static void showSnackbar(VersesFragment5 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    //network retrieve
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
}
