/*
 * Shows one scripture verse (the Sanskrit text plus a Hindi, Marathi or English rendering chosen
 * from saved preferences) and plays its audio from a remote URL with a play/pause button, a seek
 * bar and time labels. onCreateView builds the view, themes it and either starts an auto-play
 * timer or re-prepares an existing player. The player, the views it updates and the playback flags
 * are static, so the click listener, the static playback helpers and the progress runnable all
 * share them. The player must be re-prepared after resetPlayer before it can play again.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment168 extends Fragment {

    /* Views and Objects */
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    /**
     * Shared by every instance; it stays null until the first successful create, and the null
     * check in onCreateView picks between the timer and re-preparing.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has put the player back to its idle state; prepareMedia clears it,
     * and the click and seek handlers read it.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static SharedPreferences preferences;

    public int orientation;

    /* Variables */
    public static String audioUrl;
    public TextView sanskritTextView;
    public TextView englishTextView;
    /**
     * Mirrors what the button shows; each start or pause path flips or sets it, and the icon
     * follows it.
     */
    public static boolean isVersePlaying = false;
    public ConstraintLayout fragmentLayout, playVerseLayout;

    /**
     * Kept so cancelTimer can stop it from onPause.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Sets a name on MainActivity that is shared across screens, and hides its chapter list
        // when the verse of the day is being shown.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = this.getResources().getConfiguration().orientation;
        // In landscape playTextView is not looked up, so the static field keeps whatever it held
        // before, possibly null; that is why later uses are guarded.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1. Any value other than 1, 2 or 3 uses the fourth theme, and
        // night mode overrides all of them.
        int background = preferences.getInt("Background", 1);
        int selectedLanguage;

        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // A 0–100 scale, so progress is a percentage; updateProgress and the seek handler both
        // rely on it.
        playSeekBar.setMax(100);

        /* Chapter 6 Verse 47 */
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F47.mp3?alt=media&token=YOUR_TOKEN";
        orientation = this.getResources().getConfiguration().orientation;
        // Languages 1 and 2 share one verse text and differ only in the prompt and translation;
        // any other value gets the romanized verse and English. Landscape puts the verse on one
        // line, portrait splits it with a newline.
        if ((selectedLanguage = preferences.getInt("SelectLanguage", 1)) == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("योगिनामपि सर्वेषां मद्गतेनान्तरात्मना | श्रद्धावान्भजते यो मां स मे युक्ततमो मत: ||४७||");
            else
                sanskritTextView.setText("योगिनामपि सर्वेषां मद्गतेनान्तरात्मना |\nश्रद्धावान्भजते यो मां स मे युक्ततमो मत: ||४७||");
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishTextView.setText("और सभी योगियों में, जो हमेशा मुझ पर दृढ़ विश्वास के साथ रहता है, हृदय में मेरा ध्यान करता है और मुझे दिव्य प्रेम प्रदान करता है, वह पूरी तरह से मेरे साथ योगयुक्त है, मुझे लगता है कि वह सबसे श्रेष्ठ योगी हैं।\u0020");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishTextView.setText("आणि सर्व योग्यांमध्ये, जो दृढ श्रद्धेने सदैव माझ्यामध्ये वास करतो, अंतःकरणात माझे चिंतन करतो आणि माझी दिव्य प्रेममयी सेवा करतो , तो माझ्याशी पूर्णपणे योगयुक्त असतो; तोच सर्वश्रेष्ठ योगी होय, असे माझे मत आहे.  ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("yoginām api sarveṣhāṁ mad-gatenāntar-ātmanā śhraddhāvān bhajate yo māṁ sa me yuktatamo mataḥ");
            else
                sanskritTextView.setText("yoginām api sarveṣhāṁ mad-gatenāntar-ātmanā\nśhraddhāvān bhajate yo māṁ sa me yuktatamo mataḥ");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishTextView.setText("Of all yogis, those whose minds are always absorbed in me, and who engage in devotion to me with great faith, them I consider to be the highest of all.");
        }

        // With no player yet, an auto-play timer is built with this fragment and the two
        // millisecond values and then started.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSixAutoPlayTimer4(this,
                    2000L, 500L)
                    .start();
        }

        // With an existing player it is re-prepared, and it auto-plays only when IsAutoPlay
        // (default true) is set and the activity's current verse is 47.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSixActivity.currentVerse == 47) {
                    startPlayback();
                }
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps go through when the network is validated, or when audio is already playing,
                // so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first. If MediaPlayer.create fails and returns null, the
                    // flip is undone and nothing else changes.
                    isVersePlaying = !isVersePlaying;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareMedia();
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    // The duration label is refreshed on each tap because a new or re-prepared
                    // player may report a different length.
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if(isVersePlaying) {
                        if(playTextView!=null) playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView!=null) playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's own state chooses between pausing (which stops the progress
                    // loop) and starting (which begins it).
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // When the clip ends, MainActivity.selectedItem is advanced and the player
                        // and UI are reset, which leaves playerIdle true for the next tap.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language setting: 1 is Hindi, 2 is
                    // Marathi, anything else is English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment168.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment168.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment168.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is idle, since it has no prepared source.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying; for example,
                            // 95,000 ms gives 950 per step, so progress 40 seeks to 38,000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * ((SeekBar) view).getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Counts as online only when the active network reports a validated capability; a null
     * capability set or any thrown exception yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is always cancelled, but only a player that is actually playing is reset; a
        // paused player keeps its position.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) resetPlayer(mediaPlayer);
    }

    /**
     * Needs rootView, so it only works after onCreateView has run for that fragment.
     */
    public static void showMessage(ChapterVersesFragment168 frag, String message) {
        AppUtils.showSnackbar(frag.rootView, R.id.chaptersFragmentLayout, message, BaseTransientBottomBar.LENGTH_SHORT);
    }

    /* 6-47 */
    public static void startPlayback() {
        isVersePlaying = !isVersePlaying;
        if(playTextView!=null) playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Does nothing unless audio is playing; otherwise it sets the flag and icon back to the paused
     * state.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isVersePlaying = false;
            if(playTextView!=null) playTextView.setVisibility(View.VISIBLE);
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static void cancelTimer() {
        // The field is not cleared, so later calls cancel the same timer again.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /* Custom functions */
    public static String formatTime(long time) {
        // Splits milliseconds into hours, minutes and seconds; only seconds are zero-padded. For
        // example, 65,000 gives "1:05" and 3,725,000 gives "1:2:05".
        int hour = (int) (time / (1000 * 60 * 60));
        int minutes = (int) (time % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) (time % (1000 * 60 * 60) % (1000 * 60) / 1000);

        return ((hour > 0 ? (hour + ":") : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds);
    }

    public static void prepareMedia() {
        try {
            // setDataSource is only accepted in the idle state left by resetPlayer. Any exception
            // is printed and leaves playerIdle and the bar unchanged.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void restartPlayback(boolean isOnCompletion) {
        // A restart happens only after completion with the player stopped. It re-prepares,
        // rewinds, then starts.
        if (isOnCompletion && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMedia();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset returns the player to idle so that prepareMedia can load the source again. The
        // progress loop is stopped and every control goes back to its stopped look.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);
        isVersePlaying = false;
        if(playTextView!=null) playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // While playing, it sets the bar to the percentage played (30,000 of 120,000 ms gives 25)
        // and schedules itself again in 150 ms. Once paused or stopped, the loop ends.
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick reschedules through updateProgress and then refreshes the elapsed-time
            // label from the player.
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
}
