/*
 * Shows one verse in the language chosen in the preferences and plays its recording from a remote
 * audio file. onCreateView inflates the layout, themes it from the preferences, fills in the verse
 * text for the current language and orientation, and then either starts a load countdown or
 * re-prepares the existing player and may auto-play. The player, the playback flags and the player
 * views are static, so every instance and the static helpers act on the same player and on the
 * most recently bound views. While audio plays, progressUpdater re-posts itself every 150 ms to
 * move the seek bar and the time label. resetPlayer marks the player idle, and prepareMedia must
 * run again before it can play.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

public class VerseAudioFragment14 extends Fragment {

    /**
     * These views are static and shared by every instance. Each onCreateView call rebinds them to the newest
     * layout, and the static methods below act on those views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playPromptText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar progressSeekBar;
    /**
     * Created with no arguments, so it is bound to the looper of the thread that first initializes
     * this class; it only schedules progressUpdater.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * One player shared by all instances; it stays null until something creates it, such as the
     * play button's MediaPlayer.create call.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has emptied the player; prepareMedia sets it back to false, and the
     * seek bar ignores touches while it is true.
     */
    private static boolean playerIdle = false;
    public TextView sanskritText, englishText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public View rootView;
    public int orientation;
    /**
     * Reassigned on every onCreateView and read by both MediaPlayer.create and setDataSource.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * updateProgress re-posts this runnable while the player is playing, so each run schedules the
     * next one; the loop ends once playback stops or the callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPos = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPos));
        }
    };
    /**
     * Mirrors the play/pause icon state; it is flipped by hand, not read from the player.
     */
    public static boolean playing = false;
    public static CountDownTimer loadTimer = null;

    /**
     * Needs rootView from onCreateView, because the Snackbar is anchored to the chapters layout
     * inside it.
     */
    public static void showMessage(VerseAudioFragment14 fragment, String message) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // The prompt view is bound only in portrait, so in landscape the static keeps an earlier
        // value or null; later code null-checks it before use.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playPromptText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        progressSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the background choice; values 1 to 3 pick the matching drawable and
        // colour, and any other value, for example 7, falls through to the fourth set.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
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

        // Progress is a percentage, which matches the arithmetic in updateProgress and in the seek
        // listener.
        progressSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour" +
                "%2F23.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Setting 1 shows the Hindi text, 2 the Marathi text, and any other value the romanised
        // verse with an English meaning; landscape keeps the verse on one line, while portrait
        // splits it and also sets the prompt.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("गतसङ्गस्य मुक्तस्य ज्ञानावस्थितचेतस: | यज्ञायाचरत: कर्म सम" +
                        "ग्रं प्रविलीयते ||२३||");
            } else {
                sanskritText.setText("गतसङ्गस्य मुक्तस्य ज्ञानावस्थितचेतस: |\n" +
                        "यज्ञायाचरत: कर्म समग्रं प्रविलीयते ||२३||");
                playPromptText.setText("इस श्लोक को सुनें");
            }
            englishText.setText("एक मनुष्य जो प्राकृतिक गुणों से अलग है और पूरी तरह से " +
                    "दिव्य ज्ञान में स्थित है उसका कर्म पूर्ण दिव्यता को प्राप्त करता है।");
        } else if (language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("गतसङ्गस्य मुक्तस्य ज्ञानावस्थितचेतस: | यज्ञायाचरत: कर्म समग्रं प्रविलीयते ||२३||");
            } else {
                sanskritText.setText("गतसङ्गस्य मुक्तस्य ज्ञानावस्थितचेतस: |\n" +
                        "यज्ञायाचरत: कर्म समग्रं प्रविलीयते ||२३||");
                playPromptText.setText("हा श्लोक ऐका");
            }
            englishText.setText("जो मनुष्य प्राकृतिक गुणांपासून अनासक्त आहे आणि पूर्णपणे दिव्य " +
                    "ज्ञानामध्ये स्थित आहे त्याचे कर्म पूर्णपणे दिव्यत्व प्राप्त करते.");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("gata-saṅgasya muktasya jñānāvasthita-chetasaḥ yajñāyācharataḥ karma samagraṁ pravilīyate");
            } else {
                sanskritText.setText("gata-saṅgasya muktasya jñānāvasthita-chetasaḥ\n" +
                                "yajñāyācharataḥ karma samagraṁ pravilīyate");
                playPromptText.setText("Play This Verse");
            }
            englishText.setText("They are released from the bondage of material attachments " +
                    "and their intellect is established in divine knowledge. Since they perform " +
                    "all actions as a sacrifice (to God), they are freed from all karmic reactions.");
        }

        // With no player yet, a countdown of 2000 ms with 500 ms ticks is started with this
        // fragment and stored so onPause can cancel it.
        if (mediaPlayer == null) {
            loadTimer = new ChapterFourVerse23Timer(this, 2000, 500);
            loadTimer.start();
        }
        // An existing player is prepared again from audioUrl and its duration shown; auto-play, on
        // by default, only starts when the activity's current page is 23.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterFourActivity.currentPage == 23) {
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a validated network the button still works when audio is already
                // playing, so a user can pause offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is checked; if creation fails and
                    // returns null, it is flipped back so the icon state stays unchanged.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playPromptText != null)
                            playPromptText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playPromptText != null)
                            playPromptText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pause or start is chosen from the player's real state, not from the flag;
                    // pausing also removes any pending progress update.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // When playback finishes, the shared selected item in MainActivity is
                        // advanced and the player is reset, so the next press prepares it again.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language setting as the verse text.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VerseAudioFragment14.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VerseAudioFragment14.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VerseAudioFragment14.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        progressSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored until a player exists and has been prepared.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each percent equals duration / 100 in integer milliseconds; for a
                            // 95,500 ms track that is 955, so progress 40 seeks to 38,200 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch itself and move its thumb.
                return false;
            }
        });
        return this.rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels a pending load countdown, and stops and empties a playing
        // player so the UI shows the start state; a paused player is left as it is.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Expects a prepared, non-null player and flips the flag, so callers reach it while the flag
     * is false; it then starts the progress loop and sets the same completion handling as the play
     * button.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playPromptText != null)
            playPromptText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    /**
     * Acts only when visible and not already playing. It prepares again and rewinds before
     * starting.
     */
    public static void restartPlayback(boolean isVisible) {
        if (isVisible) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                // Prepares first, then rewinds to zero, so a player emptied by resetPlayer can
                // play again from the start.
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Does nothing when no countdown was ever created.
     */
    public static void cancelTimer() {
        if (loadTimer != null) {
            loadTimer.cancel();
        }
    }

    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // No callbacks are removed here; the pending update runs once more, finds the player
            // paused and does not post again.
            mediaPlayer.pause();
            playing = false;
            if (playPromptText != null)
                playPromptText.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Splits milliseconds into parts and pads only the seconds; for example 65,000 gives "1:05",
     * 3,725,000 gives "1:2:05", and 0 gives "0:00".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        String time = "";
        if (hours > 0) {
            time += hours + ":";
        }
        return time += minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
    }

    /**
     * setDataSource and prepare run synchronously on the caller's thread; on any exception the
     * trace is printed, and playerIdle and the seek bar stay as they were.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            progressSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playPromptText != null)
            playPromptText.setVisibility(View.VISIBLE);
        progressSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration, times 100, gives the percentage; for example 30,000 of
            // 120,000 ms gives 25.
            progressSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts a connection only when the active network is validated; any exception while querying
     * it gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
