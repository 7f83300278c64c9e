/*
 * Shows one verse in Sanskrit with a translation picked by a saved language setting, and plays its
 * audio from a remote URL through one MediaPlayer kept in static fields. onCreateView inflates the
 * layout, points the static view fields at the new views, applies the saved background and fills
 * the texts. It then either starts a countdown timer when no player exists yet, or prepares the
 * existing player and may start it. The play button, startPlayback and playFromStartIfRequested
 * start playback, and updateProgress then reposts updateProgressTask on the shared handler to move
 * the seek bar and time label. onPlaybackComplete resets the player and marks it idle, so
 * prepareMedia must run before it plays again.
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

import app.core.util.text.AppUtils;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment25 extends Fragment {

    /**
     * These are static and shared by every instance. Each call to onCreateView replaces the views with those
     * of the newest inflated layout.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, and false again once prepareMedia
     * succeeds. While it is true, seek bar touches are ignored and the play button loads the
     * player again before starting.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that initialises this
     * class. updateProgressTask touches views, so that thread has to be the main thread.
     */
    public static final Handler handler = new Handler();
    /**
     * Reschedules itself only through updateProgress, so removing it from the handler, or the
     * player no longer playing, ends the loop. mediaPlayer must be non-null whenever it runs.
     */
    public static final Runnable updateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Only created when onCreateView finds no player; cancelTimer stops it from onPause.
     */
    public static CountDownTimer countDownTimer = null;
    public View rootView;
    public ConstraintLayout playVerseLayout, fragmentLayout;
    public TextView sanskritVerseView, englishVerseView;
    /**
     * Tracks what the button icon shows. The click handler flips it before acting and flips it
     * back if no player could be created.
     */
    public static boolean playing = false;
    public int orientation;

    /**
     * Uses rootView, so it only works after onCreateView has run for the given fragment.
     */
    public static void showMessage(ChapterVersesFragment25 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // In landscape playTextView is not looked up, so the static field keeps whatever an
        // earlier inflation left, possibly null. Later code guards it with null or orientation
        // checks.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int imageNum = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the chosen background. For example, IsNightMode false with
        // Background 2 gives back_2 and playerColorTwo, and any number other than 1, 2 or 3 falls
        // through to back_4.
        if (isNightMode) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (imageNum == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (imageNum == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (imageNum == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage from 0 to 100, which both updateProgress and the seek
        // handler assume.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F31.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the Devanagari verse and differ only in the play label and the
        // translation. Every other value, including an unknown one, gets the transliteration and
        // the English text.
        if (language != 1 && language != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            // Landscape shows the verse on one line, while portrait breaks it after the first
            // half.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("sarva-bhūta-sthitaṁ yo māṁ bhajatyekatvam āsthitaḥ sarvathā vartamāno ’pi sa yogī mayi vartate");
            } else {
                sanskritVerseView.setText("sarva-bhūta-sthitaṁ yo māṁ bhajatyekatvam āsthitaḥ\n" +
                        "sarvathā vartamāno ’pi sa yogī mayi vartate");
            }

            englishVerseView.setText("The yogi who is established in union with me, and worships me as the Supreme Soul residing in all beings, dwells only in me, though engaged in all kinds of activities.");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("सर्वभूतस्थितं यो मां भजत्येकत्वमास्थित: | सर्वथा वर्तमानोऽपि स योगी मयि वर्तते ||३१||");
            } else {
                sanskritVerseView.setText("सर्वभूतस्थितं यो मां भजत्येकत्वमास्थित: |\n" +
                        "सर्वथा वर्तमानोऽपि स योगी मयि वर्तते ||३१||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("जो योगी मैं और परमात्मा अभिन्न हैं जानकर परमात्मा की भक्ति सेवा में लगता है वह सभी परिस्थितियों में हमेशा के लिए मुझ में रहता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("जो  योगी मी आणि परमात्मा अभिन्न असल्याचे जाणून परमात्म्याच्या भक्तिपूर्ण सेवेमध्ये युक्त होतो, तो सर्व परिस्थितीत माझ्यामध्ये सदैव निवास करतो.");
            }
        }

        // With no player yet, a timer of 2000 ms ticking every 500 ms is started and given this
        // fragment. Otherwise the existing shared player is reused.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSixAutoPlayTimerThree(this, 2000L, 500L);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play defaults to on, and it only starts playback when the activity's current
            // verse is 31.
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSixActivity.currentVerse == 31) {
                    startPlayback();
                }
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing works offline: the check passes either when the network is validated or
                // when audio is already playing.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a prepared player, or null if it fails. The
                        // null check below handles that failure by restoring the flag.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the flag, while the pause or start below follows the
                    // player's real state.
                    if (playing) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // Removing the task stops the progress loop at once instead of waiting for
                        // its next run.
                        handler.removeCallbacks(updateProgressTask);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on each click. On completion it increments
                        // MainActivity.selectedItem and resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Read again at click time, so a language change made after inflation is
                    // reflected.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment25.this,
                                "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment25.this,
                                "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment25.this,
                                "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The seek below runs after the SeekBar's own touch handling, so getProgress()
                // there holds the value after this event. The seek is applied on every down, move
                // and up event.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage of the total duration
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels a pending timer. If audio is playing, it also resets the
        // player through onPlaybackComplete, so playback later starts from the beginning after a
        // fresh prepare.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Needs a non-null, prepared player and the static views set by onCreateView. It flips playing
     * rather than setting it, so the flag ends up true only when it was false before the call.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void playFromStartIfRequested(boolean isPlayFromStart) {
        if (isPlayFromStart
                && mediaPlayer != null
                && !mediaPlayer.isPlaying()) {
            // This only runs when the player exists and is not playing. It re-prepares and rewinds
            // before starting.
            prepareMedia();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    /**
     * Does nothing when no timer was created; the reference stays set after cancelling.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless audio is playing. It leaves updateProgressTask posted, and that task
     * stops on its next run because the player is no longer playing.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Needs a non-null player. For example, at 30,000 ms of 120,000 ms the ratio is 0.25, giving
     * progress 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int totalDuration = mediaPlayer.getDuration();
            int currentPosition = mediaPlayer.getCurrentPosition();

            int progressPercentage = (int) (((float) currentPosition / totalDuration) * 100);
            playSeekBar.setProgress(progressPercentage);
            // This loop runs every 150 ms only while the player is playing. Once it pauses, the
            // next run posts nothing more.
            handler.postDelayed(updateProgressTask, 150);
        }
    }

    /**
     * Works in whole units: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds. Seconds under 10
     * get a leading "0" part, and the hour part and its colon are empty when hours is 0. So 75,000
     * ms passes minutes 1 and seconds 15 with no hour text.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return AppUtils.joinParts(hours > 0 ? AppUtils.numberThen(hours, ":") : "", minutes, ":",
                AppUtils.textThenNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Used after a reset to load the URL again; prepare blocks the calling thread until the stream
     * is ready. If either call throws, the error is only printed, playerIdle stays as it was and
     * the seek bar is not reset.
     */
    public static void prepareMedia() {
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        // Stops the progress loop so no further updates run against the reset player.
        handler.removeCallbacks(updateProgressTask);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Counts a network only when it is validated, so a connection without confirmed internet
     * access returns false. Any exception, such as a null context, also returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
