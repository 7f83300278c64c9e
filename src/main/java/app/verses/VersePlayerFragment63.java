/*
 * Shows one verse's text with an audio player for its recitation: a play/pause button, a seek bar
 * showing percent, and elapsed and total time. onCreateView inflates the layout, rebinds the
 * static views, applies the saved background and language preferences, then either starts a
 * countdown timer when no player exists yet or re-prepares the surviving player and may auto-play.
 * The static helpers share one MediaPlayer plus the playing and playerIdle flags.
 * onPlaybackCompleted resets the player and marks it idle, so the next play tap must run
 * prepareMediaPlayer before start. While audio plays, a Handler polls progress every 150 ms, and
 * onPause stops playback through the completion path.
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
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Views and player are static so the static playback helpers can reach them; each call to onCreateView
 * rebinds them to the newly inflated layout.
 */
public class VersePlayerFragment63 extends Fragment {
    /**
     * Kept so showMessage can find the snackbar anchor inside this fragment's layout.
     */
    public View rootView;
    public TextView sanskritVerseView, englishVerseView;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Set in onCreateView and read both by MediaPlayer.create in the click handler and by
     * setDataSource in prepareMediaPlayer.
     */
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted has reset the player, which leaves it with no data source.
     * While it is set, the click handler re-prepares before starting, and the seek listener
     * ignores touches.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first loads this
     * class.
     */
    public static final Handler handler = new Handler();
    /**
     * Forms a loop with updateProgress: that method reposts this runnable only while the player is
     * playing. The pause and completion paths remove pending posts, so no stale tick runs.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Drives the play/pause icon; the click handler and startPlayback toggle it, and
     * onPlaybackCompleted forces it false.
     */
    public static boolean playing = false;
    /**
     * Created only when onCreateView finds no player; cancelled in onPause.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Writes to MainActivity's shared static state, and hides its chapter list when that
        // activity's today-verse flag is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // In landscape this static field is not rebound, so later uses either check orientation
        // again or check for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        // Get Layouts
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the background choice. Any value other than 1, 2 or 3 falls to the
        // last branch, so Background=7 gives back_4 with playerColorFour.
        int selectedBgColor = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectedBgColor == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectedBgColor == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectedBgColor == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The SeekBar shows playback progress as a percentage
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F37.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Set the Texts
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1  || selectedLanguage == 2) {

            // Landscape shows the verse on one line; portrait breaks it into four lines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("कस्माच्च ते न नमेरन्महात्मन् गरीयसे ब्रह्मणोऽप्यादिकर्त्रे | अनन्त देवेश जगन्निवास त्वमक्षरं सदसत्तत्परं यत् ||३७||");

            } else {
                sanskritVerseView.setText("कस्माच्च ते न नमेरन्महात्मन्\n" +
                        "गरीयसे ब्रह्मणोऽप्यादिकर्त्रे |\n" +
                        "अनन्त देवेश जगन्निवास\n" +
                        "त्वमक्षरं सदसत्तत्परं यत् ||३७||");
            }

            if (selectedLanguage == 1) {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("हे महात्मन! आप ब्रह्मदेव से भी श्रेष्ठ रचनाकार हैं। तो उन्हें सम्मान के साथ आपको अभिवादन क्यों नहीं करना चाहिए? हे अनंत, हे देवाधिदेव, हे जगन्निवास ! आप, जो इस भौतिक निर्माण से परे हैं परम अविनाशी, आप सभी कारणों का कारण हैं।");
            } else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText(("हा श्लोक ऐका"));
                }
                englishVerseView.setText("हे महात्मन ! ब्रह्मदेवांपेक्षाही श्रेष्ठ असे आदिसृष्टीकर्ते तुम्ही आहात. तर मग त्यांनी तुम्हाला का बरे आदरपूर्वक नमस्कार करू नये? हे अनंता , हे देवाधिदेव, हे जगन्निवास ! या भौतिक सृष्टीच्या पलीकडे असणारे तुम्ही परम अविनाशी, सर्व कारणांचे कारण आहात.");
            }

        } else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("kasmāch cha te na nameran mahātman garīyase brahmaṇo ’py ādi-kartre ananta deveśha jagan-nivāsa tvam akṣharaṁ sad-asat tat paraṁ yat");
            } else {
                sanskritVerseView.setText("kasmāch cha te na nameran mahātman\n" +
                        "garīyase brahmaṇo ’py ādi-kartre\n" +
                        "ananta deveśha jagan-nivāsa\n" +
                        "tvam akṣharaṁ sad-asat tat paraṁ yat");
            }
            englishVerseView.setText("O Great one, who are even greater than Brahma, the original creator, why should they not bow to you? O limitless One, O Lord of the devatās, O Refuge of the universe, you are the imperishable reality beyond both the manifest and the non-manifest.");
        }

        // ChapterElevenVerse37Timer receives this fragment and runs for 2000 ms with 500 ms ticks;
        // it is not started when a player already exists.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenVerse37Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player that survived from an earlier view is loaded with audioUrl again. MediaPlayer
        // accepts setDataSource only after a reset; otherwise prepareMediaPlayer catches and
        // prints the exception.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            // Auto-play needs the IsAutoPlay preference (default true) and
            // ChapterElevenActivity.currentVerse equal to 37.
            if (isAutoPlay && ChapterElevenActivity.currentVerse == 37) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(view -> {
            // Being offline still allows a tap while audio is playing, so the user can pause.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // Flipped before the player exists; if MediaPlayer.create fails and returns null,
                // the check below flips it back and leaves.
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
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                if (playing) {
                    if (playTextView != null) {
                        playTextView.setVisibility(View.INVISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) {
                        playTextView.setVisibility(View.VISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // Start or pause the playback,
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // Set again on every tap, replacing the earlier listener; at natural
                    // completion it advances MainActivity.selectedItem before resetting.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;
                            onPlaybackCompleted(mp);
                        }
                    });
                }
            } else {
                String errorMsg;
                // The offline message follows the same SelectLanguage preference as the verse
                // text.
                int selected = preferences.getInt("SelectLanguage", 1);
                if (selected == 1) {
                    errorMsg = "कृपया इंटरनेट से कनेक्ट करें";
                } else if (selected == 2){
                    errorMsg = "कृपया इंटरनेटशी कनेक्ट व्हा";
                } else {
                    errorMsg = "Please Connect to Internet..";
                }
                showMessage(this, errorMsg);
            }
        });

        // Add a listener to the SeekBar to handle user interaction
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored when there is no player or it is idle after a reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Maps the percent back to milliseconds with integer steps. For a
                            // 95,430 ms track, interval is 954, so progress 50 seeks to 47,700 ms
                            // and progress 100 to 95,400 ms, 30 ms short of the end.
                            int duration = mediaPlayer.getDuration();
                            int interval = duration / 100;
                            int progress = seekBar.getProgress();
                            int timeInMilliseconds = progress * interval;
                            mediaPlayer.seekTo(timeInMilliseconds);

                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, so its thumb still
                // moves.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops playback by calling onPlaybackCompleted directly. This skips
        // the selectedItem increment that only the completion listener performs.
        cancelTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Expects a prepared mediaPlayer and a bound playButton. Toggling the flag makes it true only
     * if it was false before, which holds after a reset or at first start.
     */
    public static void startPlayback() {
        playing = !playing;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mp);
                }
            });
        }
    }

    /**
     * The field keeps the cancelled timer, so onCreateView creates a new one only when mediaPlayer
     * is still null.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 3,725,000 ms splits into 1 h, 2 min and 5 s and prints "1:2:05", because minutes are never
     * zero-padded. 65,000 gives "1:05" and 0 gives "0:00".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        String time = "";
        if (hours > 0) {
            time = time + hours + ":";
        }
        time = time + minutes + ":";
        String secondsPrefix = "0";
        if (seconds >= 10) {
            secondsPrefix = "";
        }
        return time + secondsPrefix + seconds;
    }

    /**
     * The same player instance is reused. On any exception playerIdle stays as it was, so the next
     * tap retries preparation.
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
    public static void onPlaybackCompleted(MediaPlayer mp) {
        // reset returns the player to its idle state with no data source, which is why playerIdle
        // is set and the next play re-prepares.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;

        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * The float cast keeps the ratio from truncating to 0: 30,000 ms of 120,000 gives 0.25, times
     * 100, so progress is 25. Once playback pauses or ends, no repost happens and the loop stops.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            int progress = (int) ((float) currentPosition / duration * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150); // Update every 150 milliseconds
        }
    }

    // Function to check if the device has a validated internet connection
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void showMessage(VersePlayerFragment63 context, String message) {
        // Requires onCreateView to have set rootView, since the snackbar anchors to its
        // chaptersFragmentLayout.
        Snackbar.make(context.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }
}
