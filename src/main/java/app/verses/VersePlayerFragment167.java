/*
 * Shows one verse with its translation and plays its recorded audio through a MediaPlayer held in
 * static fields, so the player outlasts any single fragment instance. onCreateView binds the views
 * and applies the saved background and language. It then either starts an auto-play countdown when
 * no player exists, or re-prepares an existing one and may auto-play it. The play button toggles
 * playback, a Handler loop polls the position every 150 ms to move the seek bar and time label,
 * and touching the bar seeks. onPlaybackComplete resets the player to idle, and playerIdle tells
 * the next start that preparePlayer must run first.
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

import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment167 extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout playLayout, contentLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player. Reset leaves MediaPlayer idle with no
     * data source, so the click handler calls preparePlayer, and the seek listener does nothing
     * until preparePlayer sets this back to false.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Created at class load with the Looper of the thread that initializes the class. It runs
     * progressRunnable, and removeCallbacks on it is how pause and completion stop the update
     * loop.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this same runnable again 150 ms later only while
     * the player is still playing, so the loop ends by itself once playback stops.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            // Update current time display
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };


    /**
     * Mirrors the play button state: true after a start, false after a pause or reset. The click
     * handler flips it before it knows whether a player exists, and flips it back if none could be
     * made.
     */
    public static boolean playing = false;
    public int orientation;
    /**
     * Held statically so that onPause, through cancelTimer, can stop the auto-play countdown
     * started in onCreateView.
     */
    public static CountDownTimer countDownTimer = null;

    public static void showMessage(VersePlayerFragment167 verseFragment, String msg) {
        AppUtils.showSnackbar(verseFragment.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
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

        // Only portrait layouts look up the label. Every later use of playTextView checks the
        // orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);

        playLayout = rootView.findViewById(R.id.playVerseLayout);
        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode wins over the stored background. Stored values 1 to 3 pick their own drawable
        // and player color, and any other value falls through to the fourth set.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            contentLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            contentLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            contentLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            contentLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar runs 0 to 100 as a percentage of the track, the scale that updateProgress writes
        // and the seek listener reads.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/ChapterSix%2F18.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 both show the Devanagari verse and differ only in the play label and
        // translation. Any other value shows the transliteration with the English translation.
        // Landscape puts the verse on one line, and portrait splits it with a newline.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("यदा विनियतं चित्तमात्मन्येवावतिष्ठते | नि:स्पृह: सर्वकामेभ्यो युक्त इत्युच्यते तदा ||१८||");
            } else {
                sanskritText.setText("यदा विनियतं चित्तमात्मन्येवावतिष्ठते |\n" +
                        "नि:स्पृह: सर्वकामेभ्यो युक्त इत्युच्यते तदा ||१८||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("जब एक योगी योग अभ्यास के माध्यम से अपने मानसिक कार्यों को नियमित करता है और सभी भौतिक आकांक्षाओं से मुक्त आध्यात्मिकता में स्थित होता है, तो कहा जाता है कि वह ठीक से योगी बन गया है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("योगाभ्यासाद्वारे योगी जेव्हा आपली मानसिक कार्ये नियमित करतो आणि सर्व भौतिक आकांक्षापासून मुक्त होऊन अध्यात्मामध्ये स्थित होतो, तेव्हा तो यथायोग्यपणे योगयुक्त झाल्याचे म्हटले जाते.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("yadā viniyata\u1E41 chittam ātmanyevāvati\u1E63h\u1E6Dhate ni\u1E25sp\u1E5Biha\u1E25 sarva-kāmebhyo yukta ityuchyate tadā");
            else
                sanskritText.setText("yadā viniyata\u1E41 chittam ātmanyevāvati\u1E63h\u1E6Dhate\nni\u1E25sp\u1E5Biha\u1E25 sarva-kāmebhyo yukta ityuchyate tadā");
            englishText.setText("With thorough discipline, they learn to withdraw the mind from selfish cravings and rivet it on the unsurpassable good of the self. Such persons are said to be in Yog, and are free from all yearning of the senses.");
        }

        // With no player yet, a countdown of 2000 ms with 500 ms ticks is started. onPause cancels it.
        if (mediaPlayer == null) {
            countDownTimer = new VerseFragmentAutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player kept from an earlier instance is prepared again here. It auto-plays only if
        // IsAutoPlay (default true) is set and ChapterSixActivity.currentVerse equals 18.
        if (mediaPlayer != null) {
            // preparePlayer gives this kept player its data source and prepares it, which is what
            // lets getDuration on the next line return the track length.
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true))
                if (ChapterSixActivity.currentVerse == 18)
                    autoPlay();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback may start only on a validated network, but a track that is already
                // playing can always be paused, even offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null on
                        // failure, which the check below handles by undoing the toggle.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // A player reset by onPlaybackComplete must get its source and be prepared
                        // again before it can start.
                        preparePlayer();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The real player state, not the playing flag, decides between pause and
                    // start. Pausing removes the pending update so the bar stops, and starting
                    // calls updateProgress to begin the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Set again on every press. On completion it increments
                        // MainActivity.selectedItem, then resets the player and controls through
                        // onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VersePlayerFragment167.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VersePlayerFragment167.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment167.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Skipped when there is no player or it is idle, since the duration is only
                // meaningful on a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first in integer math and then scaled
                            // by the percent. For a 183456 ms track at 50, the target is 50 * 1834
                            // = 91700 ms.
                            int progress = seekBar.getProgress() * (mediaPlayer.getDuration() / 100);
                            mediaPlayer.seekTo(progress);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself. The seek above uses the
                // progress as it stands after this event.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops any pending countdown. If audio is playing, it also resets the
        // player and controls, which stops the sound.
        cancelTimer();
        if (mediaPlayer != null)
            if (mediaPlayer.isPlaying())
                onPlaybackComplete(mediaPlayer);
    }

    /**
     * Expects mediaPlayer to be prepared and not playing. It sets up the same pause icon, hidden
     * label, progress loop and completion handling as a button start. playing is toggled rather
     * than set, so it reaches true only from false.
     */
    public static void autoPlay() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    public static String formatTime(long milliseconds) {
        // Convert milliseconds to hours, minutes, and seconds
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        // The hour part and its colon appear only when hours is positive. Seconds below 10 get a
        // leading 0, so 125000 ms yields the pieces 2, ":" and 05, while minutes stay unpadded.
        return AppUtils.concat(hours > 0 ? AppUtils.numberThen(hours, ":") : "", minutes, ":",
                AppUtils.thenNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Works on a player in the idle state: the URL is set, and prepare blocks until the stream is
     * ready. playerIdle and the bar are cleared only when both calls succeed. Any exception is
     * printed and leaves playerIdle as it was.
     */
    public static void preparePlayer() {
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
    public static void onPlaybackComplete(MediaPlayer player) {
        // Reset playback state
        player.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Update SeekBar progress and schedule the next progress/time update
    public static void updateProgress() {
        // At 30000 ms into a 120000 ms track, the bar goes to 25. The float cast keeps the ratio
        // from truncating to 0 before the multiply.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // No repost happens once the player is paused or reset, which ends the loop started by
            // the click handler or autoPlay.
            handler.postDelayed(progressRunnable, 150);
        }
    }


    /**
     * True only when the active network reports NET_CAPABILITY_VALIDATED. No active network gives
     * null capabilities and so false. Any exception, such as one from a null context, is printed
     * and also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isInternetAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    isInternetAvailable = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInternetAvailable;
    }
}
