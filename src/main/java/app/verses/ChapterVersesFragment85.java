/*
 * Shows one verse in the chosen language and script, and plays its recitation from a remote URL
 * through one static MediaPlayer. onCreateView fills in the texts, applies the saved background,
 * and wires up the play/pause button and the seek bar. The static helpers share the player, the
 * views and the flags playing and playerIdle, so they act on the widgets of whichever instance
 * last created its view. Playback follows the MediaPlayer states: resetPlayer returns the player
 * to idle and sets playerIdle, then prepareAudio must load and prepare the source again before
 * start.
 */
package app.verses;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.util.helpers.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment85 extends Fragment {

    public TextView sanskritTextView, englishTextView;
    /**
     * Static so that the static playback helpers can reach these widgets; each onCreateView
     * replaces them with the new view's widgets.
     */
    public static TextView currentTimeView, totalDurationView;
    public static SeekBar playSeekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has put the player in its idle state and until prepareAudio succeeds;
     * while it is set, seeking is ignored and the play button prepares the player before starting
     * it.
     */
    private static boolean playerIdle = false;
    public static Button playButton;
    public static final Handler progressHandler = new Handler();
    public static TextView playTextView;
    /**
     * Tracks the state the UI shows (pause icon when true); it is flipped before the player is
     * touched and flipped back if no player could be created.
     */
    public static boolean playing = false;
    public View rootView;
    public static String audioUrl;
    public ConstraintLayout playVerseLayout;
    public int orientation;
    public ConstraintLayout fragmentLayout;
    public static SharedPreferences preferences;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records this screen's name in MainActivity's shared field.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When MainActivity's isTodayVerse flag is set, the chapters list is hidden behind this
        // view.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        // The play hint label only exists in the portrait layout
        if ((orientation = getResources().getConfiguration().orientation) != ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the saved style; styles 1 to 3 pick their own drawable and colour,
        // and any other value, including unexpected ones, falls back to the fourth set.
        int backgroundStyle = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundStyle == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundStyle == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundStyle == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent of the track, and both the seek listener and updateProgress
        // rely on this range.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F42.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        // Read again because the earlier read sits inside the portrait-only condition.
        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage" , 1);
        // Values 1 and 2 show the verse in Devanagari, with line breaks only in portrait, and a
        // translation and play label in two different Devanagari-script languages; any other value
        // shows the romanised verse with English.
        switch (language){
            case 1 :
            case 2 :
                if(orientation==ORIENTATION_LANDSCAPE){
                    sanskritTextView.setText("यामिमां पुष्पितां वाचं प्रवदन्त्यविपश्चित: | वेदवादरता: पार्थ नान्यदस्तीति वादिन: ||४२||");
                }else {
                    sanskritTextView.setText("यामिमां पुष्पितां वाचं प्रवदन्त्यविपश्चित: |\nवेदवादरता: पार्थ नान्यदस्तीति वादिन: ||४२||");
                }

                if(language==1){
                    // playTextView is only looked up in portrait, so it is written only when not
                    // in landscape.
                    if(orientation!=ORIENTATION_LANDSCAPE) {
                        playTextView.setText("इस श्लोक को सुनें");
                    }
                    englishTextView.setText("अज्ञानी लोग वेदों में अलंकारिक शब्दों का बहुत शौक रखते हैं, क्योंकि यह विभिन्न सकाम कर्मों, अच्छे जन्म, शक्ति आदि को स्वर्ग में जाने के लिए स्वीकार करता है।");
                }else{
                    if(orientation!=ORIENTATION_LANDSCAPE) {
                        playTextView.setText("हा श्लोक ऐका");
                    }
                    englishTextView.setText("अल्पज्ञ लोक वेदांमधील अलंकारिक शब्दांवर अत्यंत आसक्त असतात, कारण त्यात स्वर्गाप्रत उन्नत होण्याकरिता निरनिराळी सकाम कर्मे, त्यापासून मिळणारा चांगला जन्म, शक्ती इत्यादींना मान्यता देण्यात आली आहे.");
                }
                break;
            default:
                if(orientation==ORIENTATION_LANDSCAPE){
                    sanskritTextView.setText("yāmimāṁ puṣhpitāṁ vāchaṁ pravadanty-avipaśhchitaḥ veda-vāda-ratāḥ pārtha nānyad astīti vādinaḥ");
                }else {
                    sanskritTextView.setText("yāmimāṁ puṣhpitāṁ vāchaṁ pravadanty-avipaśhchitaḥ\nveda-vāda-ratāḥ pārtha nānyad astīti vādinaḥ");
                }
                if(orientation!=ORIENTATION_LANDSCAPE) {
                    playTextView.setText("Play This Verse");
                }
                englishTextView.setText("Those with limited understanding, get attracted to the flowery words of the Vedas, which advocate ostentatious rituals for elevation to the celestial abodes, and presume no higher principle is described in them. ");
        }
        // With no player yet, a load timer starts and is kept in the static field so that onPause
        // can cancel it.
        if(mediaPlayer==null) {
            loadTimer = new ChapterVersesFragment85Timer(this, 2000L, 500L);
            loadTimer.start();
        }
        // An existing player is prepared again, and it plays straight away only if auto-play is on
        // (default true) and ChapterTwoActivity.currentVerse is 42; exceptions from prepareAudio
        // are caught and logged.
        if(mediaPlayer!=null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay" , true)) {
                if (ChapterTwoActivity.currentVerse == 42) {
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(v -> {
            // A network is needed only to start; pausing a playing track still works offline.
            if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                playing = !playing;
                if (mediaPlayer == null) {
                    // MediaPlayer.create returns null when it cannot create and prepare the
                    // player, which the check below handles by undoing the toggle.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));

                } else if (playerIdle) {
                    prepareAudio();
                }

                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                if(playing){
                    if(playTextView!=null) {
                        playTextView.setVisibility(View.INVISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_pause);

                }else {
                    if(playTextView!=null) {
                        playTextView.setVisibility(View.VISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_play);

                }
                // Pause or start is chosen from the player's actual state, not from the playing
                // flag, and pausing also stops the progress loop.
                if (mediaPlayer.isPlaying()) {
                    progressHandler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();

                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // When the track ends, MainActivity.selectedItem is advanced and the player
                    // and UI are reset to idle.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem++;
                        resetPlayer(mp);
                    });
                }
            }else{
                // The offline message follows the language setting in the same way as the verse
                // text.
                int lang = preferences.getInt("SelectLanguage" , 1);
                if(lang == 1){
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                }else if(lang==2){
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                }else {
                    showMessage(this, "Please Connect to Internet..");
                }
            }
        });
        playSeekBar.setOnTouchListener((v, event) -> {
            if (mediaPlayer != null && !playerIdle) {
                SeekBar seekBar = (SeekBar) v;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                seekBar.post(() -> {
                    // Progress runs from 0 to 100, so scale it by one percent of the duration
                    int duration = mediaPlayer.getDuration() / 100;
                    // Because of integer division, a 180050 ms track gives 1800 per percent, so
                    // progress 25 seeks to 45000 ms and progress 100 to 180000 ms.
                    int seekTo = seekBar.getProgress() * duration;
                    mediaPlayer.seekTo(seekTo);
                    currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            // Returning false lets the SeekBar handle the event itself. The seek above runs after
            // that, so it uses the progress set by this touch event.
            return false;
        });
        return rootView;
    }
    /**
     * Shows a short Snackbar-length message through AppUtils, attached to the fragment's root view
     * and its layout.
     */
    public static void showMessage(ChapterVersesFragment85 fragment, String message) {

        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
    @Override
    public void onPause() {

        super.onPause();

        // Leaving the foreground stops the load timer and resets a playing player, so audio does
        // not continue in the background.
        cancelLoadTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }
    /**
     * The caller must make sure the player exists and is prepared; this flips playing, shows the
     * pause icon, starts audio, begins the progress loop and sets the same completion handling as
     * the play button.
     */
    public static void startPlayback() {
        playing = !playing;
        if(playTextView!=null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem++;
                resetPlayer(mp);
            });
        }
    }

    public static CountDownTimer loadTimer = null;

    public static void cancelLoadTimer() {
        if (loadTimer != null) {
            loadTimer.cancel();
        }
    }

    /**
     * Converts milliseconds to clock text; for example, 3725000 gives 1 hour, then 125000 ms left
     * gives 2 minutes, then 5000 ms gives 5 seconds. The hour part is left out when it is 0, and
     * seconds below 10 get a leading "0", so 65000 shows as 1:05.
     */
    public static String formatTime(long duration) {
        int hours = (int) (duration / 3600000);
        duration %= 3600000;
        int minutes = (int) (duration / 60000);
        duration %= 60000;
        int seconds = (int) (duration / 1000);

        return AppUtils.concat(hours > 0 ? AppUtils.intWithSuffix(hours, ":") : "", minutes, ":", AppUtils.intWithPrefix(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * The MediaPlayer states only allow setting a data source on an idle player, so this belongs
     * after resetPlayer. Any failure is logged and leaves playerIdle unchanged.
     */
    public static void prepareAudio() {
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
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        progressHandler.removeCallbacks(progressUpdater);
        playing = false;
        if(playTextView!=null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    /**
     * Each run schedules the next update before refreshing the time label, which makes a loop that
     * ends once the player stops playing.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public static void updateProgress() {
        // Returning when paused or stopped ends the 150 ms loop without scheduling another run.
        if (!mediaPlayer.isPlaying()) return;
        // Update the SeekBar progress based on current position
        int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
        playSeekBar.setProgress(progress);

        // Schedule the next update
        progressHandler.postDelayed(progressUpdater, 150);
    }
    /**
     * Only an active network that the system has validated as reaching the internet counts; a
     * missing network, missing capabilities or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean hasInternet = false;

        try {
            // Get the ConnectivityManager to check the network state
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Get the active network
            Network network = connectivityManager.getActiveNetwork();
            // Get the network capabilities of the active network
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            // Check if the network is capable of accessing the internet
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                hasInternet = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasInternet;
    }

}
