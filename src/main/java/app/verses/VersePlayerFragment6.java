/*
 * A single-verse audio player screen that shows one verse's text in the language chosen in
 * preferences and streams its recitation. The player, its views, the handler and the playback
 * flags are static, so the static helpers and code outside the fragment can drive playback without
 * an instance. A tap on the play button creates or re-prepares the player, starts or pauses it,
 * and begins a 150 ms refresh loop that moves the seek bar and time label. Completion or pausing
 * the fragment calls resetPlayer, which returns the player to idle so the next tap loads the audio
 * again.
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
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment6 extends Fragment {

    public View rootView;

    public TextView sanskritText, englishText;

    @SuppressLint("StaticFieldLeak")
    public static TextView playLabelText;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;

    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer and false after prepareAudio succeeds; a true value makes the next
     * tap reload the data source before playing and makes the seek bar ignore touches.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    public static String audioUrl;

    /**
     * Together with updateProgress this forms the refresh loop: updateProgress posts this runnable
     * 150 ms later, and the runnable calls updateProgress again, so the loop stops once the player
     * is no longer playing or the callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long position = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(position));
        }
    };

    /**
     * Tracks what the play button icon and label should show; it is flipped on each tap and by
     * startPlayback, and cleared by resetPlayer.
     */
    public static boolean isPlaying = false;

    public ConstraintLayout playVerseLayout, contentLayout;


    public int orientation;

    public static SharedPreferences prefs;

    /**
     * Created only when no player exists yet and cancelled in onPause; its class is used here only
     * through the CountDownTimer interface.
     */
    public static CountDownTimer countdownTimer = null;

    /**
     * The snackbar is anchored to the content layout found inside the fragment's own root view, so
     * it needs onCreateView to have run first.
     */
    public static void showSnackbar(VersePlayerFragment6 fragment, String message) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Sets the shared fragment name in MainActivity so other code can tell which screen is
        // active.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The label is only looked up outside landscape, so every later use checks the orientation
        // or null-checks the field.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabelText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // A missing key counts as background 1; night mode overrides this choice, and any value
        // other than 1, 2 or 3 falls through to the fourth theme.
        int background = prefs.getInt("Background", 1);

        //Background Setting
        if (prefs.getBoolean("IsNightMode", false)) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                contentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                contentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                contentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar works in percent, which matches both the percentage that updateProgress writes
        // and the seek formula in the touch listener.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterSix%2F39.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // A missing key counts as language 1; values 1 and 2 show Devanagari text with their own
        // translation and label, and any other value shows the transliteration and the English
        // text.
        int language = prefs.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("एतन्मे संशयं कृष्ण छेत्तुमर्हस्यशेषत: | त्वदन्य: संशयस्यास्य छेत्ता न ह्युपपद्यते ||३९||");
            } else {
                sanskritText.setText("एतन्मे संशयं कृष्ण छेत्तुमर्हस्यशेषत: |\n" +
                        "त्वदन्य: संशयस्यास्य छेत्ता न ह्युपपद्यते ||३९||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabelText.setText("इस श्लोक को सुनें");

                englishText.setText("हे कृष्ण! मुझे यह संदेह है और मैं आपसे इसे पूरी तरह से हटाने का आग्रह करता हूं। कोई नहीं है जो आपके सिवा इस संदेह को दूर कर सके।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabelText.setText("हा श्लोक ऐका");

                englishText.setText("हे कृष्ण ! माझा  हा संशय आहे आणि हा पूर्णपणे दूर करण्याची मी तुम्हाला विनंती करतो. तुमच्यावाचून हा संशय दूर करणारा कोणीही मिळणार नाही.");
            }
        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("etan me sanśhayaṁ kṛiṣhṇa chhettum arhasyaśheṣhataḥ tvad-anyaḥ sanśhayasyāsya chhettā na hyupapadyate");
            } else {
                sanskritText.setText("etan me sanśhayaṁ kṛiṣhṇa chhettum arhasyaśheṣhataḥ\n" +
                        "tvad-anyaḥ sanśhayasyāsya chhettā na hyupapadyate");
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabelText.setText("Play This Verse");

            englishText.setText("O Krishna, please dispel this doubt of mine completely, for who other than you can do so?");
        }

        // The timer only starts when no player exists yet; it is cancelled in onPause.
        if (mediaPlayer == null) {
            countdownTimer = new ChapterSixThirdFragmentTimer(this, 2000, 500);
            countdownTimer.start();
        }

        // A player kept in the static field from earlier is reloaded from audioUrl and its
        // duration shown; autoplay, on by default, starts it only when ChapterSixActivity reports
        // verse 39 as current.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if (prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterSixActivity.currentVerse == 39)
                    startPlayback();
            }
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An active player may still be paused without a network, but starting or creating
                // one needs a validated connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;

                    // MediaPlayer.create returns a prepared player or null on failure; a player
                    // left idle by resetPlayer instead gets its data source set again through
                    // prepareAudio.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));

                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // If creation failed, the flag is flipped back so the icon state stays
                    // unchanged and nothing else runs.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playLabelText != null) {
                            playLabelText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabelText != null) {
                            playLabelText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The branch follows the player's real state rather than the flag; pausing
                    // removes pending progress callbacks so the loop stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the shared selectedItem counter is advanced and the player
                        // is reset to idle with the controls back in their play state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // Each language value gets its own offline message; any value other than 1 or
                    // 2 gets the English one.
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showSnackbar(VersePlayerFragment6.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(VersePlayerFragment6.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VersePlayerFragment6.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        // Add touch listener to seek bar to allow user to seek to a different position
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped for a reset player, since an idle player has no loaded source
                // to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Milliseconds per percent times the bar value: a 200,000 ms track at
                            // progress 25 gives 2,000 * 25 = 50,000 ms; the division truncates, so
                            // 199,999 ms gives 1,999 * 25 = 49,975.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, which moves its thumb normally.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countdownTimer != null)
            countdownTimer.cancel();

        // Only a playing player is reset here; resetting leaves it idle, so the next play tap
        // reloads the source.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayer(mediaPlayer);
    }

    public static void startPlayback() {
        // The flag is flipped rather than set, so callers are expected to call this while it is
        // false.
        isPlaying = !isPlaying;
        if (playLabelText != null) {
            playLabelText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        // Starts the refresh loop right after playback begins so the bar moves from the first
        // frame.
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

    public static String formatTime(long millis) {
        // Splits milliseconds into hours, minutes and seconds; only seconds are zero-padded and
        // hours appear only when nonzero, so 65,000 gives "1:05" and 3,725,000 gives "1:2:05".
        int hours = (int) (millis / 3600000);
        int minutes = (int) (millis % 3600000) / 60000;
        int seconds = (int) ((millis % 3600000) % 60000) / 1000;
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    public static void prepareAudio() {
        try {
            // setDataSource needs a player in the idle state, which resetPlayer provides; prepare
            // is synchronous and blocks until the stream is ready.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset puts the player in the idle state, which is why playerIdle is set right after, and
        // removing callbacks ends the refresh loop.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playLabelText != null) {
            playLabelText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The controls go back to their starting state: play icon, label visible, bar at zero and
        // the time label at zero.
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast avoids integer division, which would give 0 for any position short of
            // the end; 30,000 ms of 120,000 ms gives 25.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progress);
            // Reposting only while playing is what ends the loop once playback pauses or stops.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A validated capability means the system confirmed the network actually reaches the
            // internet, not just that a link is up; a null result, as with no active network,
            // counts as offline.
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            // Any failure during the lookup, such as a null context, makes the method report no
            // network.
            e.printStackTrace();
        }
        return false;
    }
}
