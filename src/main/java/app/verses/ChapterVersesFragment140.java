/*
 * Shows one verse, number 21, in Devanagari or transliteration with a translation picked by a
 * saved language code, themes the layout from saved preferences, and streams the verse's MP3 with
 * a play button, seek bar and elapsed/total times. The player, views, handler and flags are
 * static, so the static methods here can act on playback without an instance; they use whichever
 * views the latest onCreateView bound. While the player plays, updateProgress and progressRunnable
 * repost each other on the shared handler every 150 ms. After resetPlayer marks the player idle,
 * prepareMediaPlayer must run before the player can start again.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment140 extends Fragment {

    public View rootView;
    public TextView sanskritTextView, englishTextView;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static SharedPreferences preferences;
    /**
     * Tracks what the button shows rather than the player's real state: clicks and playAudio flip
     * it, while pausePlayback and resetPlayer force it false.
     */
    public static boolean playing = false;
    /**
     * The no-argument Handler binds to the looper of the thread that loads this class, and every
     * progress update is posted on it.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer once the player has been reset to idle, and cleared by a successful
     * prepareMediaPlayer; seek touches are ignored while it is true.
     */
    private static boolean playerIdle = false;
    /**
     * Built in onCreateView and read both by MediaPlayer.create on the first click and by
     * prepareMediaPlayer when an idle player is reused.
     */
    public static String audioUrl;

    public ChapterVersesFragment140() {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When MainActivity's isTodayVerse flag is set, its chapter list is hidden behind this
        // verse.
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The play label is bound only in portrait, and landscape leaves the static field
        // unchanged, so the later writes to it check the orientation or test for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Missing keys fall back to background 1, language 1, day mode and, further down, autoplay
        // on.
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int imageCode = preferences.getInt("Background", 1);
        int selectedLanguageCode = preferences.getInt("SelectLanguage", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the chosen background. Otherwise codes 1 to 3 pick the matching
        // drawable and player colour, and any other value, such as 7, falls through to back_4.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (imageCode == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (imageCode == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (imageCode == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Define the URL of the MP3 file
        int verseNo = 21;
        orientation = getResources().getConfiguration().orientation;

        // A maximum of 100 makes progress a percentage, which both updateProgress and the seek
        // handler rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F" + verseNo + ".mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // Codes 1 and 2 both show the Devanagari verse, and differ only in the label and
        // translation strings; any other code shows the transliteration with the English text.
        // Portrait splits each verse over two lines with a newline, while landscape keeps it on
        // one.
        if (selectedLanguageCode == 1 || selectedLanguageCode == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("निराशीर्यतचित्तात्मा त्यक्तसर्वपरिग्रह: | शारीरं केवलं कर्म कुर्वन्नाप्नोति किल्बिषम् ||२१||");
            } else {
                sanskritTextView.setText("निराशीर्यतचित्तात्मा त्यक्तसर्वपरिग्रह: |\nशारीरं केवलं कर्म कुर्वन्नाप्नोति किल्बिषम् ||२१||");
            }
            if (selectedLanguageCode == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("ऐसा ज्ञानी व्यक्ति पूरी तरह से नियंत्रित मन और बुद्धि के साथ कर्म करता है, हमारे पास मौजूद सभी चीजों में निपुणता की भावना का त्याग करता है और जीवन की आवश्यकताओं के लिए ही कर्म करता है। इस प्रकार कर्म करने से वह पाप कर्मों से प्रभावित नहीं होता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("असा ज्ञानी मनुष्य पूर्णपणे नियंत्रित मन आणि बुद्धीद्वारे कर्म करतो, आपल्याकडे असणाऱ्या सर्व गोष्टींवरील स्वामित्वाच्या भावनेचा त्याग करतो आणि जीवनावश्यक असणाऱ्या वस्तूंकरिताच कर्म करतो. अशा प्रकारे कर्म केल्याने तो पापकर्मांनी प्रभावित होत नाही.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("nirāśhīr yata-chittātmā tyakta-sarva-parigrahaḥ śhārīraṁ kevalaṁ karma kurvan nāpnoti kilbiṣham");
            } else {
                sanskritTextView.setText("nirāśhīr yata-chittātmā tyakta-sarva-parigrahaḥ\nśhārīraṁ kevalaṁ karma kurvan nāpnoti kilbiṣham");
            }
            englishTextView.setText("Free from expectations and the sense of ownership, with mind and intellect fully controlled, they incur no sin, even though performing actions by one’s body. ");
        }

        // With no player yet, a ChapterFourAutoPlay21Timer is started with 2000 and 500 and kept
        // in countDownTimer so that onPause can cancel it.
        if (mediaPlayer == null) {
            (countDownTimer = new ChapterFourAutoPlay21Timer(this, 2000, 500)).start();
        }

        // A player left from an earlier view is passed through prepareMediaPlayer, whose
        // exceptions are caught and printed. Its duration is then shown, and playback starts only
        // if IsAutoPlay is on and ChapterFourActivity.currentPage equals this verse's number.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            long totalDuration = mediaPlayer.getDuration();
            totalDurationView.setText(formatDuration(totalDuration));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterFourActivity.currentPage == verseNo) playAudio();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click goes ahead with a validated network or while audio is already playing,
                // so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back if create returns null, so a
                    // failed create leaves the state unchanged.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    long totalDuration = mediaPlayer.getDuration();
                    totalDurationView.setText(formatDuration(totalDuration));
                    // Icon and label follow the playing flag, while the pause-or-start choice
                    // below follows the player's actual isPlaying state.
                    if (playing) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Removing the pending callback stops the progress loop while paused; start
                    // restarts it through updateProgress.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // When playback ends, MainActivity.selectedItem is incremented and the
                        // player is reset to idle, so the next click re-prepares it from audioUrl.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language codes: 1, 2, or anything else for
                    // English.
                    int languageCode = preferences.getInt("SelectLanguage", 1);
                    if (languageCode == 1) {
                        showSnackbar(ChapterVersesFragment140.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (languageCode == 2) {
                        showSnackbar(ChapterVersesFragment140.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment140.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking needs a player that has been prepared, meaning one not reset to idle.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bar's maximum is 100, so progress is a percentage. Integer division
                            // drops the remainder first: a 123456 ms track gives 1234 ms per step, and
                            // progress 50 seeks to 61700 ms. This runs after the SeekBar handles the
                            // event, so getProgress returns the value from this event.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatDuration(currentPosition));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb,
                // which the posted runnable then reads.
                return false;
            }
        });
        return rootView;
    }

    /**
     * The Snackbar is anchored on the chapters layout inside the given fragment's root view.
     */
    public static void showSnackbar(ChapterVersesFragment140 versesFragment, String message) {
        Snackbar.make(versesFragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page cancels the pending timer and, if audio is playing, resets the player,
        // so returning starts from zero with the play icon.
        cancelCountDown();
        if (ChapterVersesFragment140.mediaPlayer != null && ChapterVersesFragment140.mediaPlayer.isPlaying()) {
            resetPlayer(ChapterVersesFragment140.mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be non-null and prepared; it flips playing rather than setting it, so
     * callers rely on it being false beforehand.
     */
    public static void playAudio() {
        playing = !playing;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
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

    public static void restartPlayback(boolean autoplay) {
        if (autoplay) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    // This only runs when autoplay is set and a player exists but is not playing.
                    // The player is re-prepared and then rewound before playAudio.
                    prepareMediaPlayer();
                    mediaPlayer.seekTo(0);
                    playAudio();
                }
            }
        }
    }

    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless audio is playing. The progress callback is not removed here: its next
     * run finds the player paused, updates the time once and does not repost.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;

            if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Holds the latest auto-play timer so the static cancelCountDown can stop it; it stays null
     * until a view is created with no player.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Hours appear only when nonzero, minutes are not padded and seconds are padded to two digits.
     * For example 3725000 ms gives 1 hour, 125000 ms left over is 2 minutes, and 5000 ms is 5
     * seconds, so "1:2:05", while 61700 ms gives "1:01".
     */
    public static String formatDuration(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / (1000));
        return (hours > 0 ? hours + ":" : "") +
                minutes + ":" +
                (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * setDataSource is accepted only by an idle player, such as one after resetPlayer. prepare is
     * the synchronous call and returns once the stream is ready. Any exception is printed and
     * skips the remaining steps, leaving playerIdle and the seek bar as they were.
     */
    public static void prepareMediaPlayer() {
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
        // reset returns the player to idle, which is why playerIdle is set and a later start needs
        // prepareMediaPlayer first.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Progress is the played fraction times 100: 30000 ms of 120000 ms gives 0.25, so 25. The
     * callback is reposted only while playing, so a pause or the end of the track ends the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * updateProgress runs first so the next tick is queued, then the elapsed time label is
     * refreshed from the same player.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatDuration(currentPosition));
        }
    };

    /**
     * Reports true only when the active network's capabilities include VALIDATED. With no active
     * network the capabilities are null, giving false, and any exception is printed and also gives
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    isConnected = true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return isConnected;
    }
}
