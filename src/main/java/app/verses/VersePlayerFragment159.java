/*
 * Shows one verse with a play button and a seek bar, and streams its audio through a single static
 * MediaPlayer that static helpers share. onCreateView sets the background and colors from
 * preferences and fills the verse and label texts by language and orientation. It then either
 * starts a two-second autoplay timer when no player exists, or prepares the existing one and
 * autoplays on page 28. Taps toggle play and pause, the seek bar seeks by percentage, and a 150 ms
 * Handler loop moves the bar while audio plays. Natural completion, or onPause during playback,
 * resets the player through onPlaybackCompleted, and prepareMedia reloads it before the next play.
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

import app.common.util.helpers.AppUtils;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment159 extends Fragment {
    /**
     * There is one player for every instance of this fragment. It is created lazily by a tap or by
     * the autoplay timer, and it is reset rather than released after playback.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted has reset the player, which then has no data source. It turns
     * false only when prepareMedia succeeds, and the tap and seek handlers use it to decide
     * whether the player must be reloaded or may be seeked.
     */
    private static boolean playerIdle = false;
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
     * The handler schedules progressUpdater. Removing its callbacks is the only way the progress
     * loop is stopped from outside.
     */
    public static final Handler handler = new Handler();
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Each run calls updateProgress, which reposts this runnable 150 ms later while audio is
     * playing, so the bar and the time text refresh together until playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            updateProgress();
            // This reads the player directly, so it relies on the player still existing when the
            // posted callback fires. Reset and pause both remove the callback first.
            final long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));

        }
    };
    /**
     * Tracks the play or pause state shown on the button. It is flipped by taps and by
     * startPlayback, and cleared by onPlaybackCompleted.
     */
    public static boolean isPlaying = false;
    /**
     * Created only when onCreateView finds no player, and cancelled in onPause so that it cannot
     * fire after the fragment stops.
     */
    public static CountDownTimer autoPlayTimer = null;
    public View rootView;
    public ConstraintLayout backgroundLayout;
    public ConstraintLayout playVerseLayout;

    public TextView sanskritVerseView;
    public TextView englishVerseView;
    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Inflate the layout for the chapter verses fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName="TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only in portrait. Every later use of it is therefore guarded
        // by an orientation test or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);

        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the chosen background. Background values 1 to 3 pick their own
        // drawable and color, and any other value falls through to the fourth pair. A missing
        // preference counts as 1.
        final int selectedBackground = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectedBackground == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectedBackground == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectedBackground == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

        }
        // A maximum of 100 makes progress a percentage of the duration, which both the seek math
        // and updateProgress rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeven%2F28.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 share the escaped Sanskrit lines and each gets its own translation and
        // play label. Any other value, the default included only when it is not 1, uses the
        // romanized line, English text and an English label. Landscape puts each verse on one
        // line, and portrait splits it in two with a newline.
        final int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage != 1 && selectedLanguage != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("ye\u1e63h\u0101\u1e41 tvanta-gata\u1e41 p\u0101pa\u1e41 jan\u0101n\u0101\u1e41 pu\u1e47ya-karma\u1e47\u0101m te dvandva-moha-nirmukt\u0101 bhajante m\u0101\u1e41 d\u1e5bi\u1e0dha-vrat\u0101\u1e25");
            } else {
                sanskritVerseView.setText("ye\u1e63h\u0101\u1e41 tvanta-gata\u1e41 p\u0101pa\u1e41 jan\u0101n\u0101\u1e41 pu\u1e47ya-karma\u1e47\u0101m\n" +
                        "te dvandva-moha-nirmukt\u0101 bhajante m\u0101\u1e41 d\u1e5bi\u1e0dha-vrat\u0101\u1e25");
            }
            englishVerseView.setText("But persons, whose sins have been destroyed by engaging in pious activities, become free from the illusion of dualities. Such persons worship me with determination.");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("\u092f\u0947\u0937\u093e\u0902 \u0924\u094d\u0935\u0928\u094d\u0924\u0917\u0924\u0902 \u092a\u093e\u092a\u0902 \u091c\u0928\u093e\u0928\u093e\u0902 \u092a\u0941\u0923\u094d\u092f\u0915\u0930\u094d\u092e\u0923\u093e\u092e\u094d | \u0924\u0947 \u0926\u094d\u0935\u0928\u094d\u0926\u094d\u0935\u092e\u094b\u0939\u0928\u093f\u0930\u094d\u092e\u0941\u0915\u094d\u0924\u093e \u092d\u091c\u0928\u094d\u0924\u0947 \u092e\u093e\u0902 \u0926\u0943\u0922\u0935\u094d\u0930\u0924\u093e: ||\u0968\u096e||");
            } else {
                sanskritVerseView.setText("\u092f\u0947\u0937\u093e\u0902 \u0924\u094d\u0935\u0928\u094d\u0924\u0917\u0924\u0902 \u092a\u093e\u092a\u0902 \u091c\u0928\u093e\u0928\u093e\u0902 \u092a\u0941\u0923\u094d\u092f\u0915\u0930\u094d\u092e\u0923\u093e\u092e\u094d |\n" +
                        "\u0924\u0947 \u0926\u094d\u0935\u0928\u094d\u0926\u094d\u0935\u092e\u094b\u0939\u0928\u093f\u0930\u094d\u092e\u0941\u0915\u094d\u0924\u093e \u092d\u091c\u0928\u094d\u0924\u0947 \u092e\u093e\u0902 \u0926\u0943\u0922\u0935\u094d\u0930\u0924\u093e: ||\u0968\u096e||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishVerseView.setText("\u093f\u0928\u094d\u0939\u094b\u0902\u0928\u0947 \u0907\u0938 \u091c\u0928\u094d\u092e \u092e\u0947\u0902 \u0914\u0930 \u092a\u0942\u0930\u094d\u0935 \u091c\u0928\u094d\u092e \u092e\u0947\u0902 \u0905\u091a\u094d\u091b\u0947 \u0915\u0930\u094d\u092e \u0915\u093f\u090f \u0939\u0948\u0902 \u0914\u0930 \u091c\u093f\u0928\u0915\u0947 \u092a\u093e\u092a \u0915\u0930\u094d\u092e \u092a\u0942\u0930\u094d\u0923 \u0930\u0942\u092a \u0938\u0947 \u0928\u0937\u094d\u091f \u0939\u094b \u0917\u092f\u0947 \u0939\u0948\u0902, \u0935\u0947 \u0938\u0902\u0918\u0930\u094d\u0937 \u0915\u0947 \u092e\u094b\u0939 \u0938\u0947 \u092e\u0941\u0915\u094d\u0924 \u0939\u094b \u091c\u093e\u0924\u0947 \u0939\u0948\u0902 \u0914\u0930 \u092e\u0947\u0930\u0940 \u0938\u0947\u0935\u093e \u092e\u0947\u0902 \u0926\u0943\u0922\u093c \u0939\u094b \u091c\u093e\u0924\u0947 \u0939\u0948\u0902\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishVerseView.setText("\u091c\u094d\u092f\u093e\u0902\u0928\u0940 \u092f\u093e \u091c\u0928\u094d\u092e\u0940 \u0906\u0923\u093f \u092a\u0942\u0930\u094d\u0935\u091c\u0928\u094d\u092e\u0940 \u092a\u0941\u0923\u094d\u092f\u0915\u0930\u094d\u092e\u0947 \u0915\u0947\u0932\u0940 \u0906\u0939\u0947\u0924 \u0906\u0923\u093f \u091c\u094d\u092f\u093e\u0902\u091a\u0940 \u092a\u093e\u092a\u0915\u0930\u094d\u092e\u0947 \u092a\u0942\u0930\u094d\u0923\u092a\u0923\u0947 \u0928\u0937\u094d\u091f \u091d\u093e\u0932\u0940 \u0906\u0939\u0947\u0924, \u0924\u0947 \u0926\u094d\u0935\u0902\u0926\u094d\u0935\u0930\u0941\u092a\u0940 \u092e\u094b\u0939\u093e\u0924\u0942\u0928 \u092e\u0941\u0915\u094d\u0924 \u0939\u094b\u0924\u093e\u0924 \u0906\u0923\u093f \u0926\u0943\u0922 \u0928\u093f\u0937\u094d\u0920\u0947\u0928\u0947 \u092e\u093e\u091d\u094d\u092f\u093e \u0938\u0947\u0935\u0947\u092e\u0927\u094d\u092f\u0947 \u092f\u0941\u0915\u094d\u0924 \u0939\u094b\u0924\u093e\u0924. ");
            }
        }
        // With no player yet, a timer of 2000 ms with 500 ms ticks handles autoplay, so the view
        // appears before any audio loads.
        if (mediaPlayer == null) {
            //autoplay after some seconds

            autoPlayTimer = new AutoPlayTimer40(this, 2000, 500);
            autoPlayTimer.start();
        }
        // An existing player here has been reset by onPause or by completion, so it is reloaded
        // before its duration is read. Autoplay then runs only when the preference allows it and
        // ChapterSevenActivity is on page 28.
        if (mediaPlayer != null) {

            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSevenActivity.currentPage == 28) {
                    startPlayback();
                }
            }
        }
        //play audio system.. play / pause
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An offline tap only pauses a playing verse, else shows a message in the selected
                // language; isPlaying flips only when the connection is validated or audio plays.
                if (isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The state is flipped before the player exists, so a failed creation undoes
                    // it below and leaves the button state unchanged.
                    isPlaying = !isPlaying;
                    // The first tap creates the player from the URL; later taps after a reset go through
                    // prepareMedia, which expects a player left idle by onPlaybackCompleted.
                    if (mediaPlayer == null) {
                        // create prepares synchronously, so a null result means the URL could not
                        // be loaded.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // Returning here means nothing else in the tap runs, and neither the button
                    // nor the label changes.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // The duration is refreshed on each tap because a reload through prepareMedia
                    // may have replaced the source.
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon and label follow the new isPlaying value, while the branch below
                    // follows the player's real state. The two agree as long as isPlaying stays in
                    // step with the player.
                    if (isPlaying) {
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
                    if (mediaPlayer.isPlaying()) {
                        // The progress loop is stopped before pausing, so the bar holds its
                        // position instead of polling a paused player.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Restarts the 150 ms loop, since pausing had cancelled it.
                        updateProgress();

                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every tap, and each time it replaces the
                        // one before.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // selectedItem advances only when the audio ends on its own, not
                                // when onPause stops playback early.
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mediaPlayer);

                            }
                        });
                    }

                } else {
                    // The integer preference is compared as text, and the default of 1 gives the
                    // first message.
                    String selectedLanguage = String.valueOf(preferences.getInt("SelectLanguage", 1));
                    String pleaseConnectToInternet = "";
                    if (selectedLanguage.equals("1")) {
                        pleaseConnectToInternet = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (selectedLanguage.equals("2")) {
                        pleaseConnectToInternet = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        pleaseConnectToInternet = "Please Connect to Internet..";
                    }
                    // The message is shown as a short Snackbar anchored to this fragment's root
                    // view.
                    showMessage(VersePlayerFragment159.this, pleaseConnectToInternet);
                }

            }
        });
        //for seekbar tracking drag... and cancel dragging..

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View touchview, MotionEvent motionEvent) {
                // Seeking happens only on a player that holds a prepared source. A reset player is
                // skipped until the next tap reloads it.
                if (mediaPlayer != null && !playerIdle) {

                    final SeekBar seekBar = (SeekBar) touchview;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided into hundredths first, using integer math.
                            // For example, 180000 ms gives 1800 per step, so progress 50 seeks to
                            // 90000 ms. Up to 99 ms of the duration is dropped by the truncation.
                            final int playPos = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPos);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, so the user can still drag it
                // normally.
                return false;
            }
        });
        return rootView;
    }

    public static void showMessage(VersePlayerFragment159 fragment, String s) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the timer stops a pending autoplay from starting audio after the fragment is
        // no longer visible.
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // This resets the player and the controls but does not increment selectedItem, so
            // leaving the screen does not count as finishing the verse.
            onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Used for autoplay. It expects a non-null player and controls already bound by onCreateView.
     * It toggles isPlaying instead of setting it, so callers invoke it while isPlaying is false.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }
    /**
     * Safe to call repeatedly. A timer that has already finished or been cancelled is simply
     * cancelled again.
     */
    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Whole hours are taken off first, then minutes, then seconds, and leftover milliseconds are
     * dropped. For example, 65000 ms gives hours 0, minutes 1 and seconds 5. The hour part is
     * omitted when it is zero, and seconds below 10 get a leading "0", giving the parts 1, ":" and
     * "05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        milliseconds %= 3600000L;
        // The cast binds before the division, which is harmless here because the remainder is
        // already below 3600000 and fits in an int.
        int minutes = (int) milliseconds / 60000;
        milliseconds %= 60000L;
        int seconds = (int) (milliseconds / 1000L);

        return AppUtils.joinParts(hours > 0 ? AppUtils.numberWithSeparator(hours, ":") : "", minutes, ":", AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Sets the source and prepares it synchronously, then resets the seek bar. Any failure is only
     * logged.
     */
    public static void prepareMedia() {
        // The player must be in the idle state left by reset. Otherwise setDataSource throws, the
        // exception is only logged, and playerIdle keeps its old value.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // This is reached only after a successful prepare. After any failure playerIdle stays
            // true, so the next tap tries again.
            playerIdle = false;
            seekBar.setProgress(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // reset clears the data source, which is why playerIdle is set and why prepareMedia must
        // run before the next play or seek.
        mediaPlayer.reset();
        playerIdle = true;
        // Stops the progress loop so that it does not poll a player that has no source.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The literal text matches what formatTime produces for zero.
        currentTimeView.setText("0:00");

    }

    /**
     * Runs once per call and keeps itself alive only through progressUpdater. The chain ends on
     * the first run in which the player is not playing.
     */
    public static void updateProgress() {

        if (mediaPlayer.isPlaying()) {
            // Position over duration, times 100, truncated to an int. For example, 45000 of 180000
            // ms gives 25.
            final float percentage = ((float) mediaPlayer.getCurrentPosition()) / ((float) mediaPlayer.getDuration()) * 100;
            seekBar.setProgress((int) percentage);
            handler.postDelayed(progressUpdater, 150);
        }

    }

    /**
     * Counts as online only if the active network has validated internet access. Having no active
     * network gives null capabilities, and any exception is logged. Both cases return false.
     */
    public boolean isOnline(Context context) {
        boolean isConnected = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = cm.getActiveNetwork();
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);

            if (networkCapabilities != null) {
                isConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
