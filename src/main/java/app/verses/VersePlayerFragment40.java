/*
 * Shows one verse in the language, background and night mode stored in SharedPreferences, and
 * streams its recitation through a single MediaPlayer held in static fields. onCreateView binds
 * the views into static fields and picks the texts and colours. It then either starts a countdown
 * when no player exists yet, or prepares the existing player and may autoplay. The play button
 * creates the player on first use, prepares it again after a reset, and toggles start and pause,
 * while updateProgress drives a Handler loop that refreshes the seek bar and time label every 150
 * ms. On completion or onPause, onPlaybackComplete resets the player and controls, and playerIdle
 * tells the next play to call prepareAudio first.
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
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import common.app.ui.helpers.UiHelpers;
import com.google.android.material.snackbar.Snackbar;

/**
 * Every control and the player live in static fields so the static methods below can be called
 * without a fragment instance; each onCreateView replaces the stored views with those of the
 * newest layout.
 */
public class VersePlayerFragment40 extends Fragment {

    public TextView sanskritVerseView, englishVerseView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    public static SharedPreferences preferences;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true once onPlaybackComplete has reset the player and to false again once
     * prepareAudio succeeds; the click handler and the seek listener read it to know whether the
     * player needs a data source and preparation before use.
     */
    private static boolean playerIdle = false;
    public final static Handler handler = new Handler();
    /**
     * Each run refreshes the seek bar and the time label. updateProgress posts this runnable again
     * after 150 ms only while the player is playing, so the loop ends on its own after a pause,
     * and removeCallbacks also cuts it on pause and completion.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks what the button shows rather than the player state: true means the pause icon is
     * displayed.
     */
    public static boolean playing = false;

    public static String audioUrl;
    /**
     * Kept static so cancelCountdown, called from onPause, can stop the timer built in
     * onCreateView.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Shows a short snackbar through UiHelpers, using the fragment's root view and the chapters
     * layout id.
     */
    public static void showMessage(VersePlayerFragment40 verseFragment, String msg) {
        UiHelpers.showSnackbar(verseFragment.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // The same preferences file supplies the background, night mode, language and autoplay
        // keys read below and in the click handler.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int currentBackground = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode takes precedence over the Background value; Background 1, 2 and 3 each pick
        // their own drawable and player colour, and any other value falls back to back_4.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (currentBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (currentBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (currentBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is kept as a percentage from 0 to 100, which updateProgress writes and the seek
        // listener turns back into milliseconds.
        playSeekBar.setMax(100);

        audioUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F43.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage", 1);

        String verseText;
            // Language values 1 and 2 share the same verse in its original script and differ only
            // in the prompt and translation; any other value shows the romanized verse with the
            // English translation. In landscape the two halves of the verse are joined on one
            // line, and playTextView is left alone because it is only bound in portrait.
            if (language == 1 || language == 2) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    verseText = "कामात्मान: स्वर्गपरा जन्मकर्मफलप्रदाम् | " +
                            "क्रियाविशेषबहुलां भोगैश्वर्यगतिं प्रति ||४३||";
                } else {
                    verseText = "कामात्मान: स्वर्गपरा जन्मकर्मफलप्रदाम् |\n" +
                            "क्रियाविशेषबहुलां भोगैश्वर्यगतिं प्रति ||४३||";
                }
                sanskritVerseView.setText(verseText);

                if (language == 1) {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("इस श्लोक को सुनें");
                    }
                    verseText = "वे केवल वेदों के उस भाग का महिमामंडन करते हैं जो उनकी इंद्रियों को प्रसन्न करता है। समृद्ध जीवन और  इंद्रिय संतुष्टि की इच्छा होणे की वजह से वे कहते हैं, इससे ज्यादा महत्वपूर्ण कुछ नहीं है।";
                } else {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("हा श्लोक ऐका");
                    }
                    verseText = "ते वेदांच्या केवळ त्या भागाचे गौरव करतात जे त्यांच्या इंद्रियांना प्रसन्न करतात. ऐश्वर्यशाली जीवन आणि इंद्रीयतृप्तीची इच्छा असल्यामुळे ते म्हणतात की ,याहून अधिक महत्वपूर्ण असे काहीच नाही.";
                }
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("Play This Verse");
                }
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    verseText = "kāmātmānaḥ swarga-parā janma-karma-phala-pradām " +
                            "kriyā-viśheṣha-bahulāṁ bhogaiśhwarya-gatiṁ prati";
                } else {
                    verseText = "kāmātmānaḥ swarga-parā janma-karma-phala-pradām\n" +
                            "kriyā-viśheṣha-bahulāṁ bhogaiśhwarya-gatiṁ prati";
                }
                sanskritVerseView.setText(verseText);
                verseText = "They glorify only those portions of the Vedas that please their senses, and perform pompous ritualistic ceremonies for attaining high birth, opulence, sensual enjoyment, and elevation to the heavenly planets.";
            }
        englishVerseView.setText(verseText);

        // Start a countdown timer while no media player exists yet
        if (mediaPlayer == null) {
            // Stored in the static field so that onPause can cancel it through cancelCountdown if
            // the fragment is left before the timer ends.
            countDownTimer = new ChapterTwoVerse43AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            // A player already exists when the fragment is shown again. prepareAudio sets its
            // source and prepares it, with any failure caught and printed, before the duration is
            // read.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
            // Autoplay needs the IsAutoPlay flag, which defaults to true, and ChapterTwoActivity.currentVerse
            // equal to 43.
            if (autoPlay && ChapterTwoActivity.currentVerse == 43) {
                playVerse();
            }
        }

        playButton.setOnClickListener(v -> {
            // Starting playback needs a validated network, but a player that is already playing
            // can always be paused, so pausing works offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped first and flipped back if no player could be built, since
                // MediaPlayer.create returns null on failure; in that case nothing else changes.
                playing = !playing;

                if (mediaPlayer == null) {
                    // Initialize the MediaPlayer if it's not already initialized
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    // After a completion reset the player is idle and must get its source and be
                    // prepared again before start.
                    prepareAudio();
                }

                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                // The icon follows the flipped flag while the branch below follows the real player
                // state, so one click both swaps the icon and starts or pauses playback.
                if (playing) {
                    if (playTextView != null)
                        playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                if (mediaPlayer.isPlaying()) {
                    // Removing the callbacks stops the progress loop at once; on start,
                    // updateProgress posts the first tick.
                    handler.removeCallbacks(updateProgressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // The listener is set again on every click. When playback finishes, it adds
                    // one to MainActivity.selectedItem and then resets the player and the controls.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem += 1;
                            onPlaybackComplete(mp);
                        }
                    });
                }
            }
            // If there is no internet connection, show a message
            else {
                // The language is read again on each click, so a changed setting is picked up;
                // values 1 and 2 get their own message and any other value gets the English one.
                int language1 = preferences.getInt("SelectLanguage", 1);
                if (language1 == 1)
                    showMessage(VersePlayerFragment40.this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (language1 == 2)
                    showMessage(VersePlayerFragment40.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showMessage(VersePlayerFragment40.this, "Please Connect to Internet..");
            }
        });

        playSeekBar.setOnTouchListener((v, event) -> {
            // Touching the bar leaves the player alone when there is none, or when it has been
            // reset and not yet prepared.
            if (mediaPlayer != null && !playerIdle) {
                SeekBar seekBar = (SeekBar) v;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                seekBar.post(() -> {
                    int duration = mediaPlayer.getDuration();
                    int progress = seekBar.getProgress();
                    // Example: duration 120000 ms and progress 25 give 120000 / 100 = 1200, then
                    // 1200 * 25 = 30000 ms. The division runs first in integer arithmetic, so the
                    // target is always a multiple of duration / 100.
                    int seekTo = duration / 100 * progress;
                    mediaPlayer.seekTo(seekTo);
                    currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            // Returning false leaves the event to the SeekBar itself, so dragging still moves the
            // thumb.
            return false;
        });

        return rootView;
    }

    //  To check internet connectivity
    public boolean isNetworkAvailable(Context context) {
        // Only a network that the system has validated counts, not merely a connected one. If no
        // capabilities are found, or any exception is thrown, for example from a null context, the
        // result stays false.
        boolean isConnected = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null)
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment stops a pending countdown and, if audio is playing, resets the
        // player through onPlaybackComplete, which puts the controls back to their idle look;
        // unlike a natural end, MainActivity.selectedItem is not increased here.
        cancelCountdown();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    public static void playVerse() {
        // The flag is flipped rather than set, so it matches the pause icon set below only when it
        // was false beforehand.
        playing = !playing;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            // Same listener as in the click handler: a natural end increases
            // MainActivity.selectedItem by one and then resets the player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void replayVerse(boolean isReplay) {
        // When isReplay is false nothing happens.
        if (isReplay) {
            // A replay happens only when a player exists and is idle. It prepares again, rewinds
            // and then starts.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareAudio();
                mediaPlayer.seekTo(0);
                playVerse();
            }
        }
    }

    public static void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void pauseVerse() {
        // The progress tick already posted stays in place; it runs once more and then stops, since
        // updateProgress posts again only while playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; hours appear only when non-zero, and
     * only seconds are padded to two digits. Example: 65000 gives 0 h, 1 min, 5 s, so "1:05";
     * 3725000 gives 1 h, 2 min, 5 s, so "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return (hours > 0 ? hours + ":" : "") +
                minutes + ":" +
                (seconds < 10 ? "0" : "") + seconds;
    }

    // Resets the seek bar and prepares the verse audio
    public static void prepareAudio() {
        try {
            // setDataSource needs the player in its idle state, and prepare blocks the calling
            // thread until the stream at audioUrl is ready.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            // On failure, playerIdle and the seek bar keep their previous values and the stack
            // trace is printed.
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to its idle state, which is why playerIdle is set and the next
        // play goes through prepareAudio. The "0:00" label set below matches formatTime(0).
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);

        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Example: position 30000 ms of 120000 ms gives 0.25 * 100 = 25, which is cut to an
            // int for the 0 to 100 bar.
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            playSeekBar.setProgress((int) progress);
            // Schedule the next update in 150 milliseconds
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

}
