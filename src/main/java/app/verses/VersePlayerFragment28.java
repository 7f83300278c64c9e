/*
 * Shows one verse in the language chosen in the shared preferences and plays its recitation from a
 * remote URL through a single static MediaPlayer. onCreateView binds the views into static fields,
 * styles the screen and sets the texts. It then either starts a countdown timer, when no player
 * exists yet, or re-prepares the existing player and may start it at once. Taps toggle playback,
 * while updateProgress and progressUpdater post each other every 150 ms to move the seek bar.
 * onPlaybackComplete resets the player and marks it idle, so the next start must call prepareAudio
 * first.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import app.common.util.text.AppUtils;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import android.content.res.Configuration;

/**
 * The player state and controls live in static fields so the static methods and the posted
 * runnable can reach them without an instance; each onCreateView rebinds them to its newly
 * inflated views.
 */
public class VersePlayerFragment28 extends Fragment {

    public View rootView;
    public TextView sanskritVerseView, englishVerseView;
    public int orientation;
    public ConstraintLayout playVerseLayout, mainLayout;

    /**
     * Tracks what the button shows: taps and autoPlay flip it, and onPlaybackComplete clears it,
     * while the player's own isPlaying decides whether to pause or start.
     */
    public static boolean isVersePlaying = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    public static CountDownTimer countDownTimer = null;
    /**
     * Shared by updateProgress and progressUpdater; removing progressUpdater from it is what stops
     * the refresh loop.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Null until the first successful tap creates it, and kept across instances afterwards.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set after reset(), when the player has no data source: the next tap calls prepareAudio
     * before start, and seek touches are ignored.
     */
    private static boolean playerIdle = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // Bound only in portrait; in landscape the field keeps its earlier value, possibly null,
        // which is why later uses check for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        mainLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Values 1 to 3 pick the matching drawable and player colour and any other value gets the
        // fourth set, but night mode overrides all of them.
        int currentBackground = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            mainLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (currentBackground == 1) {
                mainLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (currentBackground == 2) {
                mainLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (currentBackground == 3) {
                mainLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                mainLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // A maximum of 100 makes progress a percentage, which both updateProgress and the seek
        // listener rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSixteen%2F19.mp3?alt=media&token=YOUR_ACCESS_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 both show the Devanagari verse and differ only in the translation and
        // prompt; any other value shows the transliteration with English.
        int currentLang = preferences.getInt("SelectLanguage", 1);

        if (currentLang == 1 || currentLang == 2) {
            // Landscape shows each verse on one line, while portrait breaks it into two lines with
            // a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("तानहं द्विषत: क्रूरान्संसारेषु नराधमान् | क्षिपाम्यजस्रमशुभानासुरीष्वेव योनिषु ||१९||");
            } else {
                sanskritVerseView.setText("तानहं द्विषत: क्रूरान्संसारेषु नराधमान् |\nक्षिपाम्यजस्रमशुभानासुरीष्वेव योनिषु ||१९||");
            }

            if (currentLang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("इस श्लोक को सुनें");
                englishVerseView.setText("जो लोग घृणित, क्रूर और वीभत्स हैं, मैं उन्हें हमेशा भवसागर के विभिन्न आसुरी योनियों में डालता हूं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
                englishVerseView.setText("जे द्वेषी, क्रूर आणि नराधम आहेत त्यांना मी चीरकालासाठी भवसागरामधील विविध आसुरी योनींत टाकत असतो. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("tān ahaṁ dviṣhataḥ krūrān sansāreṣhu narādhamān kṣhipāmy ajasram aśhubhān āsurīṣhv eva yoniṣhu");
            } else {
                sanskritVerseView.setText("tān ahaṁ dviṣhataḥ krūrān sansāreṣhu narādhamān\nkṣhipāmy ajasram aśhubhān āsurīṣhv eva yoniṣhu");
            }
            englishVerseView.setText("These cruel and hateful persons, the vile and vicious of humankind, I constantly hurl into the wombs of those with similar demoniac natures in the cycle of rebirth in the material world. ");
        }

        // With no player yet, a timer of 2000 ms with 500 ms ticks is started for this fragment
        // and kept in countDownTimer so onPause can cancel it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSixteenAutoPlayTimer2(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is re-prepared so it has the data source again; it starts on its own
        // only when IsAutoPlay (default true) is on and the activity's current verse is 19.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSixteenActivity.currentVerse == 19) autoPlay();
            }
        }

        playButton.setOnClickListener(v -> {
            // The tap goes ahead with a validated network, or without one if audio is already
            // playing, so pausing still works offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped first; MediaPlayer.create returns null on failure, in which
                // case the flip is undone and nothing else changes.
                isVersePlaying = !isVersePlaying;
                if (mediaPlayer == null)
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                else if (playerIdle) prepareAudio();
                if (mediaPlayer == null) {
                    isVersePlaying = !isVersePlaying;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                if (isVersePlaying) {
                    if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // Pausing also removes the pending progressUpdater, so the bar stops moving.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                // Set again on each tap; on completion it advances MainActivity.selectedItem and
                // resets the controls.
                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mp);
                    });
                }
            } else {
                // Picks the offline message by the same language values as the verse text.
                int lang = preferences.getInt("SelectLanguage", 1);
                if (lang == 1) {
                    showMessage(VersePlayerFragment28.this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (lang == 2) {
                    showMessage(VersePlayerFragment28.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showMessage(VersePlayerFragment28.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    // The bar runs from 0 to 100, so seek to that percentage of the track.
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer math: a 180000 ms track at progress 25 gives (180000 / 100)
                            // * 25 = 45000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the event to the SeekBar itself, which moves its thumb
                // before this seek runs.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops the timer from firing after the fragment leaves, and resetting a
        // playing player means a return starts from the beginning.
        cancelCountDownTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) onPlaybackComplete(mediaPlayer);
    }

    /**
     * Expects mediaPlayer to be prepared and isVersePlaying to be false, so the flip leaves it
     * true; it then mirrors the start path of a tap.
     */
    public static void autoPlay() {
        isVersePlaying = !isVersePlaying;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mp);
            });
        }
    }

    public static void cancelCountDownTimer() {
        // No timer exists when the fragment was created with a player already present.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    public static void showMessage(VersePlayerFragment28 m28, String message) {
        // Uses the fragment's rootView, so the fragment must already have inflated its view.
        AppUtils.showMessage(
                m28.rootView,
                R.id.chaptersFragmentLayout,
                message, -1
        );
    }

    // Refreshes the seek bar and elapsed time while audio plays.
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // updateProgress reschedules this runnable only while playing, so after a pause this
            // is the last run.
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    /**
     * Returns true only when the active network is validated; null capabilities or any thrown
     * exception give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetwork = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            if (capabilities != null) {
                isNetwork = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return isNetwork;
    }

    public static String formatTime(long time) {
        // 3725000 ms splits into 1 hour, then 125000 ms into 2 minutes, then 5000 ms into 5
        // seconds.
        int hours = (int) (time / 3600000);
        time = time % 3600000;
        // time is below 3600000 here, so casting before dividing loses nothing.
        int minutes = (int) time / 60000;
        time = time % 60000;
        int seconds = (int) (time / 1000);
        // The hour part appears only when hours is above zero, and seconds below 10 get a leading
        // zero.
        String timeString = hours > 0 ? AppUtils.concatNumberText(hours, ":") : "";
        return AppUtils.concatParts(timeString, minutes, ":", AppUtils.concatTextNumber((seconds < 10 ? "0" : ""), seconds));
    }

    public static void prepareAudio() {
        try {
            // Valid only on an idle, reset player; if this throws, the error is printed and
            // playerIdle stays true, so the next tap tries again.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() drops the data source, and playerIdle records that the player must be prepared
        // again before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Written directly as the elapsed time of a stopped track.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float division keeps the fraction: 45000 / 180000 = 0.25, times 100 gives 25,
            // whereas integer division would give 0.
            seekBar.setProgress(
                    (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100)
            );
            // progressUpdater calls back into this method, so the 150 ms loop runs for as long as
            // the player reports it is playing.
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
