/*
 * Shows one verse screen with its text, translation and an audio player that streams the verse
 * over the network. onCreateView themes the layout from saved preferences, fills the text for the
 * chosen language, and wires the play button and seek bar. Playback state lives in static fields,
 * so the static helpers (startPlayback, restartPlayback, pausePlayback, resetPlayer,
 * updateProgress) can be driven from outside the fragment instance. A player reset on completion
 * or pause is marked idle and must go through prepareMedia before it plays again. While audio
 * plays, updateProgress and progressRunnable re-post each other to move the seek bar and elapsed
 * time.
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

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

@SuppressLint("StaticFieldLeak")
public class VersePlayerFragment162 extends Fragment {

    /**
     * Kept so showMessage can anchor its snackbar to this fragment's inflated layout.
     */
    public View rootView;

    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public int orientation;

    /**
     * These views are static so the static playback helpers and progressRunnable can reach them;
     * each onCreateView replaces them with views from the newest inflated layout.
     */
    public static TextView currentTimeText;
    public static TextView totalDurationText;
    public static TextView playLabel;
    public static SeekBar seekBar;
    public static Button playButton;

    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has cleared the player, false once prepareMedia has loaded audioUrl
     * again; the play button and seek bar read it to decide whether the source must be reloaded or
     * seeking is allowed.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences prefs;

    /**
     * Schedules progressRunnable; the same instance is used to remove those callbacks on pause and
     * reset.
     */
    public static final Handler handler = new Handler();
    /**
     * Runs every 150 ms while audio plays: updateProgress moves the bar and re-posts this runnable
     * only if the player is still playing, so the loop ends on its own once playback stops.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long elapsedTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(elapsedTime));
        }
    };

    /**
     * The state the UI shows, flipped by the play button before the player itself is started or
     * paused.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Any message goes through AppUtils.showSnackbar against the fragment's root view and the
     * chapters layout id, shown briefly.
     */
    public static void showMessage(VersePlayerFragment162 versePlayerFragment, String message) {
        AppUtils.showSnackbar(versePlayerFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today's-verse mode the activity's chapters list is hidden so it does not show behind
        // this screen.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = this.getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Settings read here: Background (default 1), IsNightMode (default false), SelectLanguage
        // and IsAutoPlay, each with a default when missing.
        prefs = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int colorId = prefs.getInt("Background", 1);
        boolean nightModeON = prefs.getBoolean("IsNightMode", false);

        // Night mode wins over the colour choice; ids 1 to 3 get their own background and player
        // colour, and any other id, including unexpected ones, falls to the fourth set.
        if (nightModeON) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (colorId == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (colorId == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (colorId == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar runs 0 to 100 so its progress is a percentage of the track; updateProgress and
        // the seek listener both rely on this scale.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F32.mp3?alt=media&token=YOUR_TOKEN";

        int screenOrientation = this.getResources().getConfiguration().orientation;
        int languageId = prefs.getInt("SelectLanguage", 1);

        // Language ids 1 and 2 share one verse text and differ only in the play label and
        // translation; any other id gets the romanized verse and the English translation.
        // Landscape puts the verse on one line, portrait splits it into two.
        if (languageId == 1 || languageId == 2) {
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("यदृच्छया चोपपन्नं स्वर्गद्वारमपावृतम् | सुखिन: क्षत्रिया: पार्थ लभन्ते युद्धमीदृशम् ||३२||");
            } else {
                sanskritText.setText("यदृच्छया चोपपन्नं स्वर्गद्वारमपावृतम् |" + "\n" + "सुखिन: क्षत्रिया: पार्थ लभन्ते युद्धमीदृशम् ||३२||");
            }

            if (languageId == 1) {
                // playLabel is only looked up in portrait, so it is only written in portrait.
                if (screenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("इस श्लोक को सुनें");
                }
                englishText.setText("हे पार्थ! क्षत्रिय जिन्हें बिना कोशिश के ही इस तरह के युद्ध का अवसर मिलता है, वे वास्तव में भाग्यवान होते हैं, क्योंकि यह अवसर से उनके लिए स्वर्ग के द्वार भी खुल जाते है।");
            } else {
                if (screenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("हा श्लोक ऐका");
                }
                englishText.setText("हे पार्थ ! ज्या क्षत्रियांना अशा युद्धाची संधी प्रयत्न न करताही येते ते खरोखरच सुखी आहेत, कारण या संधीमुळे त्यांच्यास्तही स्वर्गाची द्वारे उघडी होतात.  ");
            }
        } else {
            if (screenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }

            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yadṛichchhayā chopapannaṁ swarga-dvāram apāvṛitam sukhinaḥ kṣhatriyāḥ pārtha labhante yuddham īdṛiśham");
            } else {
                sanskritText.setText("yadṛichchhayā chopapannaṁ swarga-dvāram apāvṛitam\n" + "sukhinaḥ kṣhatriyāḥ pārtha labhante yuddham īdṛiśham");
            }

            englishText.setText("O Parth, happy are the warriors to whom such opportunities to " +
                    "defend righteousness come unsought, opening for them the stairway to the celestial abodes.");
        }

        // With no player yet, a timer is started, passed this fragment, 2000 and 500; cancelTimer
        // and onPause stop it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwoAutoPlayTimer32(this, 2000, 500);
            countDownTimer.start();
        }

        // player already exists: reload its source, show the duration and auto-play if enabled
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            // Auto-play defaults to on, and only starts when the activity's current verse is 32.
            boolean isAutoPlayModeOn = prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlayModeOn && ChapterTwoActivity.currentVerse == 32) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Allowed with a validated network, or with no network when audio is already
                // playing so it can still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // The first press builds the player from the URL; a player reset earlier
                        // is reloaded instead of rebuilt.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // If creation failed the flag flip is undone, so the UI state stays as it was.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.VISIBLE);
                        }

                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's real state decides pause or start; pausing also removes the
                    // pending progress callback so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion MainActivity.selectedItem is advanced by one and the
                        // player is reset, leaving it idle until the next press reloads the
                        // source.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Offline, the message language follows the same ids as the verse text.
                    int languageId = prefs.getInt("SelectLanguage", 1);
                    if (languageId == 1) {
                        showMessage(VersePlayerFragment162.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (languageId == 2) {
                        showMessage(VersePlayerFragment162.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment162.this, "Please Connect to Internet..");
                    }

                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped when there is no player or it has been reset and holds no
                // source.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar touchedBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    touchedBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Maps the 0 to 100 bar to milliseconds; for a 120,000 ms track the
                            // step is 1,200 ms, so progress 25 seeks to 30,000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * touchedBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, so the thumb still moves; the
                // seek uses the progress value from after this event is handled.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the pending timer and resets a playing player, so returning
        // needs the idle reload path.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Flips playing rather than setting it, so callers call it when playing is false to end with
     * true; it expects the player to be prepared, then starts the progress loop and sets the same
     * completion handling as the play button.
     */
    public static void startPlayback() {
        playing = !playing;

        if (playLabel != null) {
            playLabel.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    public static void restartPlayback(boolean isAutoPlayOn) {
        if (isAutoPlayOn) {
            // Acts only when auto-play is on and an existing player is idle. It reloads the source
            // before seeking to 0.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Safe to call before any timer was made, since only a non-null timer is cancelled.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless audio is actually playing; unlike resetPlayer it keeps the position and
     * source, so a later start resumes.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playLabel != null) {
                playLabel.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    // hours are shown only when non-zero; seconds are padded to two digits
    public static String formatTime(long millis) {
        int hours = (int) (millis / 3600000L);
        long remainder = millis % 3600000L;
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000L / 1000L);

        return AppUtils.concat(hours > 0 ? AppUtils.intWithSeparator(hours, ":") : "", minutes, ":", AppUtils.concatInt(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Loads audioUrl synchronously and clears the idle flag only if loading succeeds; any failure
     * is printed and the player keeps its previous state.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playLabel != null) {
            playLabel.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Example: at 30,000 ms of a 120,000 ms track the ratio is 0.25, giving progress 25. When the
     * player is not playing nothing is posted, which ends the progress loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float percentage = ((float) mediaPlayer.getCurrentPosition()) / mediaPlayer.getDuration();
            int progress = (int) (percentage * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Counts only a network the system has validated; no active network, missing capabilities or
     * any exception give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean nw_availability = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network nw = cm.getActiveNetwork();
            NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
            nw_availability = actNw != null && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nw_availability;
    }
}
