/*
 * Shows one verse as Devanagari or transliterated text with a matching translation, picks a
 * background from saved preferences, and streams the verse audio through one static MediaPlayer.
 * The player, view references, the isPlaying and playerIdle flags and the progress handler are all
 * static, so the static methods can drive playback from outside an instance. A play tap creates or
 * prepares the player and starts it, then updateProgress and progressUpdater repost each other
 * every 150 ms while audio plays. On completion or onPause, onPlaybackCompleted resets the player
 * and sets playerIdle, so the next play must go through prepareAudio first.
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

import app.common.util.helpers.AppUtils;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment251 extends Fragment {
    public View rootView;
    public TextView sanskritVerseText, englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true once onPlaybackCompleted resets the player, and cleared by prepareAudio; while
     * it is true the seek bar ignores touches and a play tap prepares the player before starting.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout fragmentLayout, playLayout;
    public static String audioUrl;
    public int orientation;
    public static SharedPreferences preferences;
    /**
     * Shared by updateProgress and the stop paths; removing progressUpdater from it ends the
     * progress loop at once.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again after 150 ms only while audio
     * plays, so the loop stops by itself one tick after playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    /**
     * Flipped by a play tap and by startPlayback, and cleared by pausePlayback and
     * onPlaybackCompleted; the play tap uses it to choose the play or pause icon.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape the lookup is skipped and the static field keeps any earlier value, so
        // later code checks it for null and the label texts are only set in portrait.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the stored number; values 1 to 3 each pick their own background and
        // player colour, and any other value, such as 0 or 7, falls through to the fourth.
        int num = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (num == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (num == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (num == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar works in percent of the track: updateProgress writes 0 to 100 and the touch
        // handler turns that percent back into milliseconds.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F58.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with one of two translations, and any other
        // value shows the transliteration with English; landscape keeps the verse on one line
        // while portrait splits it with a newline.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("यदा संहरते चायं कूर्मोऽङ्गानीव सर्वश: | इन्द्रियाणीन्द्रियार्थेभ्यस्तस्य प्रज्ञा प्रतिष्ठिता||५८||");
            else
                sanskritVerseText.setText("यदा संहरते चायं कूर्मोऽङ्गानीव सर्वश: |\nइन्द्रियाणीन्द्रियार्थेभ्यस्तस्य प्रज्ञा प्रतिष्ठिता||५८||");
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("जिस प्रकार कछुआ अपने अंगों को अपने खोल में लपेटता है, उसी प्रकार, जो अपनी इंद्रियों को इंद्रियविषयो से आच्छादित करता है, वह पूर्ण चेतना में स्थित होता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText("ज्याप्रमाणे कासव आपले अवयव आपल्या कवचात आवरून घेतो त्याप्रमाणे जो आपल्या इंद्रियांना ,इंद्रीयविषयांपासून आवरून घेतो तो पूर्ण चेतनेमध्ये दृढपणे स्थित होतो. ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("yadā sanharate chāyaṁ kūrmo ’ṅgānīva sarvaśaḥ indriyāṇīndriyārthebhyas tasya prajñā pratiṣhṭhitā");
            else
                sanskritVerseText.setText("yadā sanharate chāyaṁ kūrmo ’ṅgānīva sarvaśaḥ\nindriyāṇīndriyārthebhyas tasya prajñā pratiṣhṭhitā");
            englishVerseText.setText("One who is able to withdraw the senses from their objects, just as a tortoise withdraws its limbs into its shell, is established in divine wisdom.");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
        }
        if (mediaPlayer == null) {
            // Only when no player exists yet, a ChapterTwoVerse58Timer gets this fragment, a 2000
            // ms total and 500 ms ticks; onPause cancels it through cancelTimer.
            countDownTimer = new ChapterTwoVerse58Timer(this, 2 * 1000, 500);
            countDownTimer.start();
        }
        // An existing player is prepared again. It starts on its own only when IsAutoPlay (default
        // true) is set and currentVerse is 58.
        if (mediaPlayer != null) {
            prepareAudio();
            // The duration is read after prepareAudio, since an unprepared player has no length to
            // report.
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwoActivity.currentVerse == 58)
                    startPlayback();
            }
        }
        playButton.setOnClickListener(v -> {
            // A tap acts when the active network is validated, or when audio is already playing,
            // so a pause still works offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag flips before the player is known to exist; if creation fails below, it
                // is flipped back so the icon and flag stay as they were.
                if (isPlaying) {
                    isPlaying = false;
                } else {
                    isPlaying = true;
                }
                // The first tap builds the player from the URL, and later taps prepare the
                // existing one after a reset.
                if (mediaPlayer == null) {
                    // MediaPlayer.create returns a prepared player or null on failure, which the
                    // next check handles.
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
                // Pause or start is chosen from the player's real state, not from isPlaying, and
                // pausing also drops any pending progress tick.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // The listener is installed on every tap; on a natural end it advances
                    // MainActivity.selectedItem by one before resetting the player and UI.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem = MainActivity.selectedItem + 1;
                            onPlaybackCompleted(mp);
                        }
                    });
                }
            } else {
                // The offline message uses the same language numbering as the verse text: 1 and 2
                // get their own wording, and anything else gets English.
                int num1 = preferences.getInt("SelectLanguage", 1);
                if (num1 == 1)
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (num1 == 2)
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showMessage(this, "Please Connect to Internet..");
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no usable duration or position, so touches are ignored while
                // playerIdle is true.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The division is done first on integers, so the result is truncated:
                            // with a 12345 ms track and progress 50 it gives 123 × 50 = 6150 ms
                            // rather than 6172.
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

    /**
     * Reports true only when the active network has the validated capability; no network, no
     * capabilities or any exception, including a null context, yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean hasInternet = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                hasInternet = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return hasInternet;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        // Only audio that is playing is stopped, through onPlaybackCompleted, which resets the
        // player; a paused player keeps its position.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackCompleted(mediaPlayer);
            }
        }
    }

    /**
     * Expects a prepared player and a bound play button: it shows the pause icon, starts the
     * audio, starts the progress loop and installs the completion listener.
     */
    public static void startPlayback() {
        if (isPlaying) {
            isPlaying = false;
        } else {
            isPlaying = true;
        }
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackCompleted(mp);
                }
            });
        }
    }

    /**
     * Does nothing unless notPrepare is true and a player exists and is not playing. It loads
     * before rewinding to 0 and starting again.
     */
    public static void restartPlayback(boolean notPrepare) {
        if (notPrepare) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareAudio();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        // Does nothing when no timer was ever created, which is the case whenever a player already
        // existed at view creation.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    public static void pausePlayback() {
        // The pending progress tick is not removed here; it stops on its next run because
        // updateProgress sees the player is no longer playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long millis) {
        // For 3,725,000 ms this gives hours 1, minutes 2 and seconds 5; the hours part is left out
        // when it is 0, and seconds below 10 get a leading "0".
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.concatNumberText(hours, ":") : "", minutes, ":", AppUtils.concatTextNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Loads audioUrl and prepares synchronously on the calling thread, then rewinds the bar. Any
     * failure is only printed, so the player can be left unprepared.
     */
    public static void prepareAudio() {
        try {
            // A data source can only be set on a player in the idle state, which the reset in
            // onPlaybackCompleted provides.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mp) {
        mp.reset();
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
            // The float division keeps the fraction: 30,000 ms of 120,000 ms gives 0.25 and so
            // progress 25, where integer division would give 0.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            int progressPercent = (int) (progress * 100);
            seekBar.setProgress(progressPercent);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showMessage(ChapterVersesFragment251 fragment, String message) {
        // The snackbar is attached through the given fragment's rootView, so that view must
        // already have been created.
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
