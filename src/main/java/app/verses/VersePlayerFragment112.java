/*
 * Shows one verse with its text and translation in the language chosen in preferences, and streams
 * that verse's audio with a play button, seek bar and time labels. Player state lives in static
 * fields shared by the static methods: a single MediaPlayer, the views it drives, a playing flag
 * for the button's look and a playerIdle flag. Playback starts from the button, from
 * startPlayback, or via a timer created when no player exists yet. While audio plays,
 * progressUpdater and updateProgress repost each other through handler every 150 ms.
 * onPlaybackComplete resets the player, so the next start must first go through prepareAudio.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.util.helpers.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment112 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player; it then has no data source, so play must
     * call prepareAudio first and seek touches are ignored.
     */
    private static boolean playerIdle = false;

    public final static Handler handler = new Handler();
    /**
     * updateProgress reposts this runnable only while the player is playing, so the loop ends on
     * its own after playback stops; pause and completion also remove it explicitly.
     */
    public final static Runnable progressUpdater = () -> {
        updateProgress();
        long currentPosition = mediaPlayer.getCurrentPosition();
        VersePlayerFragment112.currentTimeView.setText(formatTime(currentPosition));
    };
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationView;
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public ConstraintLayout chaptersLayout;
    public static SharedPreferences prefs;
    public static CountDownTimer timer = null;
    public View rootView;
    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout playVerseLayout;
    public int orientation;
    /**
     * Mirrors the button icon rather than the player; it is flipped before the player is checked,
     * so a failed creation has to flip it back.
     */
    public static boolean playing = false;

    /**
     * Needs rootView, so it only works after onCreateView has run.
     */
    public static void showMessage(VersePlayerFragment112 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView,  R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The play label exists only in portrait; in landscape the static field is not reassigned,
        // which is why later uses check orientation or null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout =  rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int background = prefs.getInt("Background", 1);

        // Night mode wins over the background choice; 1 to 3 pick matching drawables and colours,
        // and any other value, such as 7, falls to the last branch.
        if(prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is a percentage from 0 to 100, the scale both updateProgress and the seek
        // listener assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeventeen%2F6.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 show the verse in Devanagari with their own translation and label; any
        // other value shows the transliteration with English text.
        int selectedLanguage = prefs.getInt("SelectLanguage", 1);

        if (selectedLanguage == 1 || selectedLanguage == 2) {

            // Landscape puts both verse lines on one line; portrait uses a text block to break
            // them in two.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("कर्षयन्त: शरीरस्थं भूतग्राममचेतस: | मां चैवान्त:शरीरस्थं तान्विद्ध्यासुरनिश्चयान् ||६||");
            } else {
                sanskritText.setText("""
                    कर्षयन्त: शरीरस्थं भूतग्राममचेतस: |
                    मां चैवान्त:शरीरस्थं तान्विद्ध्यासुरनिश्चयान् ||६||""");
            }

            if (selectedLanguage == 2) {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishText.setText("जे मूर्ख असतात आणि शरीराच्या भौतिक तत्त्वांना व त्याचबरोबर अंतर्यामी परमात्म्यालाही कष्ट पोहोचवितात त्यांना असुर म्हटले जाते.");

            } else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishText.setText("जो मूर्ख होते हैं और शरीर के भौतिक सिद्धांतों के साथ-साथ आंतरिक आत्मा को भी कष्ट देते हैं उन्हें असुर कहा जाता है।");

            }

        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("karṣhayantaḥ śharīra-sthaṁ bhūta-grāmam achetasaḥ māṁ chaivāntaḥ śharīra-sthaṁ tān viddhy āsura-niśhchayān");
            } else {
                sanskritText.setText("""
                    karṣhayantaḥ śharīra-sthaṁ bhūta-grāmam achetasaḥ
                    māṁ chaivāntaḥ śharīra-sthaṁ tān viddhy āsura-niśhchayān""");
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            englishText.setText("Impelled by desire and attachment, they torment not only the elements of their body, but also I who dwell within them as the Supreme Soul. Know these senseless people to be of demoniacal resolves.");

        }

        // With no player yet, setup is handed to AutoPlayTimer29 along with this fragment. The
        // next check is separate and runs only when a player already exists.
        if (mediaPlayer == null) {
            // Held in the static timer field so cancelTimer in onPause can stop it before it
            // fires.
            timer = new AutoPlayTimer29(this, 2000, 500);
            timer.start();
        }

        if (mediaPlayer != null) {
            // An existing player is prepared with this fragment's audioUrl before its duration
            // fills the total-time label.
            prepareAudio();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay defaults to on and applies only when currentVerse is 6.
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterSeventeenActivity.currentVerse == 6)
                startPlayback();
        }

        playButton.setOnClickListener(v -> {

            // A validated connection is needed to start streaming, but a playing player is let
            // through so pausing still works offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                // After this flip, playing holds the state the click is asking for.
                playing = !playing;

                if (mediaPlayer == null) {
                    // MediaPlayer.create returns an already prepared player, or null if creation
                    // fails, which the next check undoes by flipping playing back.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareAudio();
                }

                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                durationView.setText(formatTime(mediaPlayer.getDuration()));

                if (playing) {
                    if (playTextView != null)
                        playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // Chooses pause or start from the player's real state rather than from playing.
                if (mediaPlayer.isPlaying()) {
                    // Pause playback
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    // Start playback
                    mediaPlayer.start();
                    updateProgress();
                }

                // On completion the selected item in MainActivity is advanced before the player
                // and controls are reset.
                if (mediaPlayer != null)
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem++;
                        VersePlayerFragment112.onPlaybackComplete(mp);
                    });

            } else {

                // The offline message follows the same language setting: 1, 2, or anything else
                // for English.
                int language = prefs.getInt("SelectLanguage", 1);

                if (language == 1)
                    showMessage(VersePlayerFragment112.this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (language == 2)
                    showMessage(VersePlayerFragment112.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showMessage(VersePlayerFragment112.this, "Please Connect to Internet..");
            }
        });

        seekBar.setOnTouchListener((v, event) -> {
            // No player, or an idle one without a data source, cannot seek, so the touch is left
            // to the bar alone.
            if (mediaPlayer != null && !playerIdle) {
                SeekBar seekBar = (SeekBar) v;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                seekBar.post(() -> {
                    // Duration is divided first: 180000 ms gives 1800 per step, and progress 25
                    // gives 45000, shown as 0:45.
                    int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                    mediaPlayer.seekTo(playPosition);
                    currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            // Returning false lets the SeekBar handle the touch itself and move its thumb.
            return false;
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending autoplay timer, then stops any playing audio through the completion path
        // so the player and controls are reset together.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            VersePlayerFragment112.onPlaybackComplete(mediaPlayer);
    }

    /**
     * Expects mediaPlayer to be non-null and prepared, and playing to be false, since it flips the
     * flag rather than setting it.
     */
    public static void startPlayback() {

        playing = !playing;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);
        // Start playback
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mp);
            });
    }

    public static void cancelTimer() {
        if (timer != null)
            timer.cancel();
    }

    /**
     * 65000 ms gives 0 hours, 1 minute, 5 seconds, shown as 1:05; the hour part appears only from
     * 3600000 ms on, and seconds below 10 get a leading zero.
     */
    public static String formatTime(long timeInMilliseconds) {
        int hours = (int) (timeInMilliseconds / 3600000);
        int minutes = (int) (timeInMilliseconds % 3600000) / 60000;
        int seconds = (int) (timeInMilliseconds % 60000) / 1000;
        return AppUtils.concat(hours > 0 ? AppUtils.concat(hours, ":") : "", minutes, ":", AppUtils.concat((seconds < 10 ? "0" : ""), seconds));
    }

    public static void prepareAudio() {
        try {
            // setDataSource is only valid on a player in the idle state, which the reset in
            // onPlaybackComplete provides; prepare then blocks until the stream is ready.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset drops the data source, so playerIdle is raised to force prepareAudio before the
        // next start.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Same text formatTime gives for zero.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction: position 45000 of 180000 gives 0.25, which
            // becomes progress 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            // Reposts the runnable in 150 ms; since this happens only while playing, the loop
            // stops once playback stops.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null) {
                // Requires the validated capability, meaning the system has confirmed the network
                // reaches the internet, not merely that one is connected; any exception leaves the
                // result false.
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
