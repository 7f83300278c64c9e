/*
 * Shows one verse, number 12 as checked against ChapterFifteenActivity.currentVerse, in the
 * reader's chosen language and theme, and streams its recitation through a single static
 * MediaPlayer. onCreateView binds the views into static fields, which lets the static playback
 * helpers, the completion listener and progressRunnable update whichever view was inflated last.
 * Playback moves between prepared and idle: onPlaybackComplete resets the player and sets
 * playerIdle, and the next play or view creation calls prepareMedia to load audioUrl again. The
 * seek bar runs from 0 to 100, and updateSeekBar and progressRunnable reschedule each other every
 * 150 ms while audio plays. onPause cancels the startup timer and resets the player if it is
 * playing.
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

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment15 extends Fragment {

    /**
     * Stream address of the recitation, used both when the player is first created and by
     * prepareMedia when an idle player is loaded again.
     */
    public static String audioUrl;
    public TextView sanskritText,englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationText, currentTimeText;
    public static final Handler handler = new Handler();
    public ConstraintLayout chaptersLayout;
    public View rootView;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and cleared its data source. While it is
     * set, the seek listener does nothing and a press of play reloads the stream.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout playVerseLayout;
    /**
     * Drives the play/pause icon. It is flipped on each press rather than read from the player,
     * and the click handler flips it back when no player could be created.
     */
    public static boolean playing = false;
    public int orientation;
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences preferences;

    public ChapterVersesFragment15() {

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // The same string is written here whichever verse fragment is shown.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        durationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Kept in a static field so that autoPlay and the other static helpers share the one
        // preferences file. Background, IsNightMode, SelectLanguage and IsAutoPlay are all read
        // from it.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean nightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode wins over the chosen background. A Background value outside 1 to 3, for
        // example 0 or 7, falls through to the fourth drawable and colour.
        if (nightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if (background == 3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A maximum of 100 turns progress into a percentage of the track, the scale that
        // updateSeekBar writes and the seek listener reads.
        seekBar.setMax(100);

        audioUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFifteen%2F12.mp3?alt=media&token=YOUR_ACCESS_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 both show the verse in Devanagari, with the Hindi or the Marathi
        // translation and play label. Any other value shows the romanized verse with English text.
        int select = preferences.getInt("SelectLanguage", 1);
        if (select == 1 || select == 2) {
            // Landscape shows the verse on one line; portrait breaks it after the first half.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("यदादित्यगतं तेजो जगद्भासयतेऽखिलम् | यच्चन्द्रमसि यच्चाग्नौ तत्तेजो विद्धि मामकम् ||१२||");
            } else {
                sanskritText.setText("यदादित्यगतं तेजो जगद्भासयतेऽखिलम् |\nयच्चन्द्रमसि यच्चाग्नौ तत्तेजो विद्धि मामकम् ||१२||");
            }
            if (select == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("सूर्य का प्रकाश, जो पूरी दुनिया के अंधेरे को दूर करता है, मुझसे निकलता है और चाँद और आग की चमक मुझसे ही निकलती है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("अखिल जगताचा अंधकार नाहीसे करणारे सूर्याचे तेज माझ्यापासुन उत्सर्जित होते आणि चंद्राचे व अग्निचेही तेज माझ्यापासूनच उत्सर्जित होते. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yad āditya-gataṁ tejo jagad bhāsayate ’khilam yach chandramasi yach chāgnau tat tejo viddhi māmakam");
            } else {
                sanskritText.setText("yad āditya-gataṁ tejo jagad bhāsayate ’khilam\nyach chandramasi yach chāgnau tat tejo viddhi māmakam");
            }
            englishText.setText("Know that I am like the brilliance of the sun that illuminates the entire solar system. " +
                    "The radiance of the moon and the brightness of the fire also come from Me.");
        }

        // No player yet: start the timer that sets up playback
        if (mediaPlayer == null) {
            // Kept in countDownTimer so that cancelTimer, which runs from onPause, can stop it if
            // the fragment leaves before it finishes.
            countDownTimer = new ChapterFifteenAutoPlay12Timer(this,2000, 500);
            countDownTimer.start();
        }
        // A player that survives from an earlier view is loaded again here. If it is not idle,
        // prepareMedia's setDataSource fails and the exception is swallowed, so the existing
        // prepared track stays in use.
        if (mediaPlayer != null) {
            prepareMedia();
            durationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play needs the IsAutoPlay preference, which defaults to on, and
            // ChapterFifteenActivity.currentVerse equal to 12.
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterFifteenActivity.currentVerse == 12)
                    autoPlay();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Being offline still lets a press through when audio is already playing, so
                // playback can be paused without a connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    // MediaPlayer.create returns a player that is already prepared, so only an
                    // idle, reset player goes through prepareMedia.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // Creation returns null when the stream cannot be opened. The earlier flip of
                    // playing is undone so the icon state stays consistent.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    durationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing == true) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's own state decides between pause and start; the playing flag
                    // only chose the icon above. Removing progressRunnable on pause stops the 150
                    // ms refresh loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();

                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }
                    if (mediaPlayer != null) {
                        // The listener is attached again on every press. On completion it advances
                        // MainActivity.selectedItem, then resets the player and the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    int select = preferences.getInt("SelectLanguage", 1);
                    if (select == 1) {
                        showMessage(ChapterVersesFragment15.this, "कृपया इंटरनेट से कनेक्ट करें");

                    } else if (select == 2) {
                        showMessage(ChapterVersesFragment15.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment15.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // An idle player has no data source, so seeking is skipped until it has been
                // prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage of the track duration
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so the thumb still moves
                // and sets the progress that the posted runnable reads.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {

        super.onPause();
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Resetting the player here stops audio when the screen leaves, and the next
                // onCreateView prepares it again.
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Assumes mediaPlayer is non-null and prepared; from onCreateView it is only called after
     * prepareMedia. playing is flipped rather than set, so it starts from the current value of the
     * flag.
     */
    public static void autoPlay() {
        playing = !playing;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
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

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits the time into whole hours, minutes and seconds, dropping the rest. For example,
     * 3725000 ms gives hours 1, minutes 2 and seconds 5. Seconds below 10 get a "0" prefix, and
     * the hours part is empty when hours is 0.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int remainingMilliseconds = (int) (milliseconds % 3600000);
        int minutes = remainingMilliseconds / 60000;
        remainingMilliseconds %= 60000;
        int seconds = remainingMilliseconds / 1000;
        return AppUtils.joinParts(
                hours > 0 ? AppUtils.intWithSuffix(hours, ":") : "",
                minutes, ":",
                AppUtils.intWithPrefix(seconds < 10 ? "0" : "", seconds)
        );
    }

    /**
     * prepare() is synchronous, so it blocks the calling thread while the stream loads. Any
     * exception, including a player that is not idle, is printed and swallowed. The seek bar has
     * not been zeroed by then.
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

    /**
     * Resets the player to idle. That drops the loaded track, which is why playerIdle is set so
     * that later presses load it again.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        // Stops the refresh loop before the bar and time are zeroed, so a pending tick cannot
        // write the old position back.
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Progress is position over duration as a float, times 100. For example, 30000 of 120000 ms
     * gives 25. Once the player stops playing, no further tick is posted and the loop ends.
     */
    public static void updateSeekBar() {
        if (mediaPlayer.isPlaying()) {
            int pro = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(pro);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Each tick calls updateSeekBar first, which posts the next tick while playing, and then shows
     * the current position as text.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    /**
     * The text is chosen by the caller in the reader's language, and the snackbar is attached
     * through the fragment's root view.
     */
    public static void showMessage(ChapterVersesFragment15 fragment, String language) {
        AppUtils.showSnackbar(
                fragment.rootView,
                R.id.chaptersFragmentLayout,
                language,
                -1
        );
    }

    /**
     * Only a network the system has marked as validated counts as connected. No active network
     * gives null capabilities, and any exception, such as from a null context, is printed, so both
     * cases return false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null) {
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    isConnected = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
