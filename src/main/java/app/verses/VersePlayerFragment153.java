/*
 * Shows one verse with a player for its recorded audio, styling the screen from saved preferences
 * and streaming the clip from a remote URL. The player, the shared views and the flags are static,
 * so one MediaPlayer and its progress state are shared by every instance of the fragment and
 * outlive any single view. The play button creates or re-prepares the player, toggles playback and
 * starts a 150 ms progress loop through handler and progressUpdater, and touching the seek bar
 * seeks by percentage. Completion and onPause both go through resetPlayback, which leaves the
 * player idle, so the next play must run prepareMedia before it starts.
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
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment153 extends Fragment {
    public View rootView;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * True from resetPlayback until prepareMedia succeeds. While it is set, seeking is ignored and
     * the play button re-prepares the player before starting it.
     */
    private static boolean playerIdle = false;
    /**
     * One step of the progress loop. updateProgress schedules this runnable again only while the
     * player is playing, so the loop stops by itself on pause.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentDuration));
        }
    };
    /**
     * Drives the button icon and the play label. It is toggled before the player is started or
     * paused, so it is flipped back when the player cannot be created.
     */
    public static boolean playing = false;
    public ConstraintLayout playLayout, chaptersLayout;
    /**
     * Created only when no shared player exists yet, and stopped by cancelTimer when the fragment
     * pauses.
     */
    public static CountDownTimer countDownTimer = null;

    public VersePlayerFragment153() {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Besides recording the current screen, the chapter list is hidden when the activity is
        // showing the verse of the day.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Only the portrait layout's play label is looked up, so playText stays null in landscape.
        // Later code either checks the orientation or checks for null before using it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);


        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        // Night mode overrides the chosen background. Values 1 to 3 pick their own drawable and
        // colour, and any other value, including an unexpected one, falls to the fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is kept as a percentage from 0 to 100, which both updateProgress and the seek
        // handler assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterNine%2F1.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse text and differ only in the play label and the
        // translation. Any other value uses the romanized verse and English. Landscape puts each
        // verse on fewer lines.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("श्रीभगवानुवाच |\n" +
                                "इदं तु ते गुह्यतमं प्रवक्ष्याम्यनसूयवे | ज्ञानं विज्ञानसहितं यज्ज्ञात्वा मोक्ष्यसेऽशुभात् ||१||");
            } else {
                sanskritText.setText("श्रीभगवानुवाच |\n" +
                                "इदं तु ते गुह्यतमं प्रवक्ष्याम्यनसूयवे |\n" +
                                "ज्ञानं विज्ञानसहितं यज्ज्ञात्वा मोक्ष्यसेऽशुभात् ||१||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishText.setText("भगवान ने कहा: हे अर्जुन! चूँकि तुम मुझसे कभी ईर्ष्या नहीं करते हो, मैं तुम्हें यह गुप्त ज्ञान और इसके अनुभव का ज्ञान देता हूँ, जिसे जानकर तुम भौतिक अस्तित्व के सभी दुखों से मुक्त हो जाओगे।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishText.setText("श्रीभगवान म्हणाले: हे अर्जुना ! तू माझा कधीच मत्सर करीत नसल्याने, मी हे तुला परमगोपनीय ज्ञान आणि त्याच्या अनुभूतीचे ज्ञान प्रदान करतो, जे जाणल्याने तू भौतिक अस्तित्वातील सर्व दुःखातून मुक्त होशील.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("śhrī bhagavān uvācha\n" +
                                "idaṁ tu te guhyatamaṁ pravakṣhyāmyanasūyave jñānaṁ vijñāna-sahitaṁ yaj jñātvā mokṣhyase ’śhubhāt");
            } else {
                sanskritText.setText("śhrī bhagavān uvācha\n" +
                        "idaṁ tu te guhyatamaṁ pravakṣhyāmyanasūyave\n" +
                        "jñānaṁ vijñāna-sahitaṁ yaj jñātvā mokṣhyase ’śhubhāt");
            }
            englishText.setText("The Supreme Lord said: O Arjun, because you are not envious of Me, I shall now impart to you this very confidential knowledge and wisdom, upon knowing which you will be released from the miseries of material existence.");
        }

        // With no shared player yet, nothing is prepared here and the player is created on the
        // first tap of play.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterNineVerse1Timer(this, 2000L, 500L);
            countDownTimer.start();
        }
        // An existing player is prepared again from audioUrl. If it was not left idle by
        // resetPlayback, setDataSource throws, prepareMedia swallows the exception and the earlier
        // preparation stays in use.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play defaults to on, but only fires when the activity reports page 1.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterNineActivity.currentPage == 1) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A validated network is needed only to start. A player that is already playing
                // can still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null when it cannot open the stream, so the
                    // toggle is undone and nothing else changes.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playText != null) playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Whether to start or pause follows the player's real state rather than the
                    // playing flag. Pausing removes the pending progress step so the bar freezes
                    // at its current value.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Registered on every tap so the listener is present whichever branch
                        // created the player. On completion the activity's selected item advances
                        // and the player is reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayback(mp);
                            }
                        });
                    }
                } else {
                    String message;
                    // The message language follows the same preference values as the verse text,
                    // with any value other than 1 or 2 giving English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        message = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (language == 2) {
                        message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        message = "Please Connect to Internet..";
                    }
                    showMessage(VersePlayerFragment153.this, message);
                }
            }
        });


        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Seeking is skipped when there is no player or it has been reset, since an idle
                // player has no duration to scale against.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seek = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seek.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // The duration is divided before multiplying, so each percent step is
                            // a whole number of milliseconds. For example, a 187,450 ms clip gives
                            // 1,874 ms per step, and progress 50 seeks to 93,700 ms.
                            int playPosition = (duration / 100) * seek.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb,
                // which the posted seek then reads.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the player is playing, it is reset rather than paused, so coming back requires a
        // fresh prepareMedia and playback starts from zero.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayback(mediaPlayer);
            }
        }
    }

    /**
     * Callers must ensure mediaPlayer is not null and is prepared, because start is called before
     * any null check. It toggles playing instead of setting it, so it assumes playing was false.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playText != null) playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayback(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void showMessage(VersePlayerFragment153 verseFragment, String message) {
        // The message is anchored to the chapters layout inside this fragment's root view, so
        // rootView must already be inflated.
        AppUtils.showMessageAt(verseFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long time) {
        // Each step takes one unit off the remainder. For example, 65,000 ms gives 0 hours, 1
        // minute and 5 seconds.
        int hours = (int) (time / 3600000);
        time %= 3600000;
        int minutes = (int) time / 60000;
        time %= 60000;
        int seconds = (int) time / 1000;
        // Hours appear only when nonzero, and only the seconds get a leading zero, so 65,000 ms
        // reads as 1:05 and minutes are never padded.
        return AppUtils.concat(hours > 0 ? AppUtils.joinNumberAndText(hours, ":") : "",
                minutes, ":",
                AppUtils.joinTextAndNumber(seconds < 10 ? "0" : "", seconds));
    }

    public static void prepareMedia() {
        try {
            // setDataSource is only accepted in the idle state, which resetPlayback produces
            // through reset(). Any exception is printed and swallowed, leaving the progress as is.
            mediaPlayer.setDataSource(audioUrl);
            // prepare blocks the calling thread until the remote stream is ready. playerIdle and
            // the bar are cleared only after it succeeds.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mp) {
        // reset returns the player to the idle state that prepareMedia's setDataSource requires.
        // The UI is then returned to its stopped look, with the pending progress step removed.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null) playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    // Updates the seek bar and reschedules itself while the player is running
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position is converted to float before dividing so the fraction is not truncated
            // to zero. For example, 30,000 of 120,000 ms gives 0.25, which becomes progress 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // A step is posted only while the player is playing, so pausing, completion or a reset
            // ends the loop after at most one more step.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Only a network the system has marked as validated counts. A connection without
            // working internet access, or no active network, gives false.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                connected = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }
}
