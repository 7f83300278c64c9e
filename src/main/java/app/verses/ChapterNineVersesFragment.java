/*
 * Shows one verse as Sanskrit text plus a translation picked by the SelectLanguage preference,
 * over a background picked by the theme preferences, and plays the verse's audio from audioUrl.
 * The MediaPlayer, the player views and the play state are static, so the static playback helpers
 * act on whichever layout onCreateView bound last. If no player exists on entry, onCreateView
 * starts ChapterNineAutoPlayTimer27. If a player already exists, it is prepared again and may
 * start at once. While audio plays, updateProgress and progressUpdater repost each other every 150
 * ms to move the SeekBar and the time label. onPlaybackCompleted resets the player and marks it
 * idle, so prepareMedia must run before the next start.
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

import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterNineVersesFragment extends Fragment {

    /**
     * Inflated layout, kept so showMessage can anchor its snackbar to it.
     */
    public View rootView;
    public int orientation;
    /**
     * Read for theme, language and auto-play; static, and reassigned on every onCreateView.
     */
    public static SharedPreferences preferences;
    public ConstraintLayout chaptersLayout;
    /**
     * One player shared by every instance. It is null until MediaPlayer.create succeeds; after a
     * reset it stays non-null but needs prepareMedia before it can play.
     */
    @SuppressLint("StaticFieldLeak")
    @SuppressWarnings("FieldCanBeLocal")
    public static MediaPlayer mediaPlayer;
    /**
     * True from onPlaybackCompleted's reset until prepareMedia succeeds. The play button and the
     * seek listener check it so they do not drive an unloaded player.
     */
    private static boolean playerIdle = false;
    /**
     * Static so the static playback helpers can update them; each onCreateView rebinds them to its
     * new layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView, playTextView, currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Progress ticks are posted here, and removing progressUpdater from it is how ticking stops.
     */
    public static final android.os.Handler handler = new android.os.Handler();
    /**
     * One tick of the progress loop: updateProgress moves the bar and reposts this runnable while
     * audio plays, then the elapsed time is shown.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Update the current timestamp
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatDuration(currentPosition));
        }
    };
    public static String audioUrl;
    /**
     * Play state shown on the button. The play button and startPlayback flip it; pausePlayback and
     * onPlaybackCompleted clear it.
     */
    public static boolean isPlaying = false;
    public TextView englishVerseText, sanskritVerseText;
    public ConstraintLayout playVerseLayout;
    /**
     * Delayed auto-play, started only when no player exists; cancelAutoPlayTimer stops it on
     * pause.
     */
    @SuppressLint("StaticFieldLeak")
    public static CountDownTimer autoPlayTimer = null;

    public ChapterNineVersesFragment() {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }


        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is only looked up outside landscape, so every later use is behind an
        // orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background choice. Background values 1 to 3 pick their own
        // drawable and player colour, and any other value falls to the fourth set; for example,
        // night mode off with Background 3 gives back_3 and playerColorThree.
        int oldPreference = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        //Set Background based on preference
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (oldPreference == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (oldPreference == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (oldPreference == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }


        // Set max value for SeekBar
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterNine%2F27.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse and differ only in the prompt and the
        // translation; any other value gets the romanized verse and English. Landscape keeps the
        // verse on one line, other orientations break it in two.
        int preference = preferences.getInt("SelectLanguage", 1);
        if ((preference == 1) || (preference == 2)) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("यत्करोषि यदश्नासि यज्जुहोषि ददासि यत् | यत्तपस्यसि कौन्तेय तत्कुरुष्व मदर्पणम् ||२७||");
            } else {
                sanskritVerseText.setText("यत्करोषि यदश्नासि यज्जुहोषि ददासि यत् |\nयत्तपस्यसि कौन्तेय तत्कुरुष्व मदर्पणम् ||२७||");
            }
            if (preference == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("हे कौंतेया ! तुम जो भी कर्म करते हो, जो भी खाते हो, जो कुछ हवन करते हो या दान करते हो और जो भी तपस्या करते हो, वो सब मुझे अर्पण करो।");

            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText("हे कौंतेया ! तू जे जे कर्म करतोस, जे जे खातोस, जे जे हवन करतोस किंवा दान देतोस आणि तू जे तप करतोस, ते तू सर्व मला अर्पण कर.");

            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("yat karoṣhi yad aśhnāsi yaj juhoṣhi dadāsi yat " +
                        "yat tapasyasi kaunteya tat kuruṣhva mad-arpaṇam");
            } else {
                sanskritVerseText.setText("yat karoṣhi yad aśhnāsi yaj juhoṣhi dadāsi yat" +
                        "\nyat tapasyasi kaunteya tat kuruṣhva mad-arpaṇam");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishVerseText.setText("Whatever you do, whatever you eat, whatever you offer as oblation to the sacred fire, whatever you bestow as a gift, and whatever austerities you perform, O son of Kunti, do them as an offering to Me.");
        }

        // Initialize MediaPlayer
        if (mediaPlayer == null) {

            // With no player yet, playback waits for a timer of 2000 ms with 500 ms ticks instead
            // of starting here.
            autoPlayTimer = new ChapterNineAutoPlayTimer27(this, 2000, 500);
            autoPlayTimer.start();
        }

        // A player left from earlier is loaded again. It starts at once when auto-play is on
        // (default true) and ChapterNineActivity is on page 27.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && (ChapterNineActivity.currentPage == 27)) {
                startPlayback();
            }
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // Proceeds with a validated network, or while audio is already playing, so pausing
                // still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Toggle play/pause state

                    isPlaying = !isPlaying;

                    // Check if MediaPlayer needs initialization
                    if (mediaPlayer == null) {
                        // Initialize MediaPlayer (should only happen once)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // Handle subsequent button presses after a reset
                        prepareMedia();
                    }

                    // MediaPlayer.create returns null when it cannot load the source, so the
                    // toggle is undone to leave the button state as it was.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));

                    // Update play/pause icon
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Handle playback logic
                    if (mediaPlayer.isPlaying()) {
                        // Pausing stops the progress loop first. Starting calls updateProgress,
                        // which begins reposting progressUpdater.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // Start playback and update seekbar
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // The completion listener is set again on every press; when the audio ends it
                    // advances MainActivity.selectedItem before resetting the player.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackCompleted(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language values: 1 and 2 get their own
                    // text, and any other value gets English.
                    int preference1 = preferences.getInt("SelectLanguage", 1);
                    if (preference1 == 1) {
                        showMessage(ChapterNineVersesFragment.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (preference1 == 2) {
                        showMessage(ChapterNineVersesFragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterNineVersesFragment.this, "Please Connect to Internet..");
                    }
                }
            }

        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage, so the target is duration/100 times
                            // progress in integer arithmetic. Example: a duration of 123456 ms at
                            // progress 50 gives 1234 * 50 = 61700 ms.
                            int playPositionInMillis = mediaPlayer.getDuration() / 100 * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(playPositionInMillis);
                            currentTimeView.setText(formatDuration(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb as
                // usual.
                return false;
            }
        });


        return rootView;

    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen cancels a pending auto-play. If audio is playing, it also resets the
        // player through onPlaybackCompleted, which, unlike the completion listener, does not
        // advance selectedItem.
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    public static void showMessage(ChapterNineVersesFragment fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Starts the shared player, shows the pause icon and begins the progress loop. It flips
     * isPlaying rather than setting it, so callers reach it with isPlaying false and a prepared,
     * non-null player. Its completion listener advances MainActivity.selectedItem and then resets,
     * as the play button's does.
     */
    public static void startPlayback() {
        isPlaying=!isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackCompleted(mp);
                }
            });
        }

    }

    /**
     * Acts only with auto-play on and a player that exists but is not playing. It reloads
     * the source, rewinds and starts again.
     */
    public static void restartPlayback(boolean isAutoPlay) {
        if (isAutoPlay) {
            if ((mediaPlayer != null) && !mediaPlayer.isPlaying()) {
                // After a completion the player has been reset, so the source is set and prepared
                // again before rewinding.
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null)
            autoPlayTimer.cancel();
    }

    /**
     * Acts only while audio plays. progressUpdater is left queued: its pending tick runs once
     * more, but updateProgress no longer reposts because the player is paused.
     */
    public static void pausePlayback() {
        if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, and includes hours only when there is
     * at least one. Example: 3725000 ms gives hours 1, remainder 125000, minutes 2 and seconds 5,
     * so the seconds get a "0" prefix. 65000 ms gives hours 0, so hoursPart is empty, with minutes
     * 1 and seconds 5.
     */
    public static String formatDuration(long durationMs) {
        int hours = (int) (durationMs / 3600000);
        long remainingMillis = durationMs % 3600000;
        int minutes = (int) (remainingMillis / 60000);
        int seconds = (int) ((remainingMillis % 60000) / 1000);
        String hoursPart = (hours > 0) ? AppUtils.intWithSeparator(hours, ":") : "";
        int minutesPart = minutes;
        String secondsPart = AppUtils.concatNumber((seconds < 10) ? "0" : "", seconds);

        return AppUtils.concatParts(hoursPart, minutesPart, ":", secondsPart);
    }

    /**
     * Sets audioUrl on the shared player and prepares it synchronously, then clears playerIdle and
     * the bar. MediaPlayer accepts setDataSource only in its idle state; any failure is printed
     * and leaves playerIdle as it was.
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
     * Puts the shared player back into its idle state with reset, stops the progress loop and
     * returns the bar, the label and the button to their start. prepareMedia must run before the
     * player can play again.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mp) {
        // Reset player state
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);

        // Update button state and current time text
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Sets the bar to position over duration in percent and schedules progressUpdater 150 ms
     * later; once the player stops playing, the chain ends. Example: 30000 ms into 120000 ms gives
     * 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * The network counts only if the active network has validated internet capability. No active
     * network, or any exception such as one from a null context, gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean networkAvailable;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            networkAvailable = (networkCapabilities != null) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            networkAvailable = false;
            e.printStackTrace();
        }

        return networkAvailable;
    }
}
