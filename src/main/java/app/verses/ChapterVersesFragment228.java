/*
 * Shows one verse in the chosen language and plays its audio through a single static MediaPlayer
 * that all instances of the fragment share. onCreateView binds views into static fields, applies
 * the background from preferences and fills the texts. On a first visit, when no player exists
 * yet, it starts a countdown. Otherwise it prepares the leftover player again and may auto-play
 * it. The play button, the seek-bar touch listener and the static helpers all read and write the
 * same playerIdle, isPlaying, mediaPlayer and handler state. Clip completion and onPause both go
 * through onPlaybackComplete, which resets the player, so prepareMedia must run before the next
 * start. While audio plays, updateProgress and progressUpdater form a 150 ms loop that keeps the
 * seek bar and the current-time label in step.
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

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Most playback state is static, so a new instance takes over the player, timer and controls of
 * the previous one instead of creating its own.
 */
public class ChapterVersesFragment228 extends Fragment {
    /**
     * Kept as a field so showMessage can anchor its snackbar on this instance's layout.
     */
    public View rootView;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    /**
     * These views are static so that the static playback methods can reach them. Each onCreateView
     * replaces them with the newest views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public int orientation;
    /**
     * Null until the first play click calls MediaPlayer.create. After that the same object is
     * reset and prepared again rather than replaced.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by onPlaybackComplete after reset and back to false by a successful
     * prepareMedia. The click and seek listeners read it so they never start or seek a player that
     * has no source.
     */
    private static boolean playerIdle = false;
    /**
     * Stored statically because prepareMedia has no fragment to read it from. Every onCreateView
     * assigns it again.
     */
    public static String audioUrl;
    /**
     * Assigned in each onCreateView and then read by the click listener for the language of its
     * offline message.
     */
    public static SharedPreferences preferences;
    /**
     * Posting progressUpdater here drives the progress loop, and removeCallbacks on the same
     * runnable is how pause and completion end it.
     */
    public static final Handler handler = new Handler();
    /**
     * Runs on the shared handler after each updateProgress post and assumes mediaPlayer is not
     * null.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    /**
     * Tracks the button icon, not the player. The click handler and playVerse flip it, while
     * pauseVerse and onPlaybackComplete set it to false.
     */
    public static boolean isPlaying = false;
    /**
     * The snackbar is attached through the fragment's root view, so the fragment's view must exist
     * when this is called.
     */
    public static void showMessage(ChapterVersesFragment228 fragment, String msg) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Passing false leaves attaching the view to the fragment manager, which adds the returned
        // view to the container itself.
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Writes the shared name into MainActivity's static field every time this view is created.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today's-verse mode the activity's chapter list is hidden behind this fragment rather
        // than removed.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // The play label is looked up only outside landscape. Every later use checks for landscape
        // or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Background, night mode, language and auto-play all come from this one private
        // preferences file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int intValue;
        // An unset key gives 1, so a fresh install gets the first background.
        intValue = preferences.getInt("Background", 1);

        // Night mode overrides the chosen background. Background values 1 to 3 pick their own
        // theme, and any other value falls back to the fourth.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (intValue == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (intValue == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (intValue == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // A maximum of 100 makes progress a percentage, which both updateProgress and the seek
        // math depend on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F23.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the same verse text and differ only in the translation and
        // label. Any other value shows the English texts.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            // The landscape verse is on one line, while portrait breaks it into two lines after
            // the first half.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("\u0928\u0948\u0928\u0902 \u091b\u093f\u0928\u094d\u0926\u0928\u094d\u0924\u093f \u0936\u0938\u094d\u0924\u094d\u0930\u093e\u0923\u093f \u0928\u0948\u0928\u0902 \u0926\u0939\u0924\u093f \u092a\u093e\u0935\u0915: | \u0928 \u091a\u0948\u0928\u0902 \u0915\u094d\u0932\u0947\u0926\u092f\u0928\u094d\u0924\u094d\u092f\u093e\u092a\u094b \u0928 \u0936\u094b\u0937\u092f\u0924\u093f \u092e\u093e\u0930\u0941\u0924: ||\u0968\u0969||");
            } else {
                sanskritVerseText.setText("\u0928\u0948\u0928\u0902 \u091b\u093f\u0928\u094d\u0926\u0928\u094d\u0924\u093f \u0936\u0938\u094d\u0924\u094d\u0930\u093e\u0923\u093f \u0928\u0948\u0928\u0902 \u0926\u0939\u0924\u093f \u092a\u093e\u0935\u0915: |\n\u0928 \u091a\u0948\u0928\u0902 \u0915\u094d\u0932\u0947\u0926\u092f\u0928\u094d\u0924\u094d\u092f\u093e\u092a\u094b \u0928 \u0936\u094b\u0937\u092f\u0924\u093f \u092e\u093e\u0930\u0941\u0924: ||\u0968\u0969||");
            }
            // Language 1 and language 2 differ only in the play label and the translation line.
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("इस आत्मा को शस्त्र नहीं काट सकते, इसको आग नहीं जला सकती, इसको जल नहीं गला सकता और वायु नहीं सुखा सकता।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("\u092f\u093e \u0906\u0924\u094d\u092e\u094d\u092f\u093e\u091a\u0947 \u0915\u094b\u0923\u0924\u094d\u092f\u093e\u0939\u0940 \u0936\u0938\u094d\u0924\u094d\u0930\u093e\u0926\u094d\u0935\u093e\u0930\u0947 \u0924\u0941\u0915\u0921\u0947 \u0915\u0930\u0924\u093e \u092f\u0947\u0924 \u0928\u093e\u0939\u0940\u0924, \u0905\u0917\u094d\u0928\u0940\u0926\u094d\u0935\u093e\u0930\u0947 \u0924\u094d\u092f\u093e\u0932\u093e \u091c\u093e\u0933\u0924\u093e \u092f\u0947\u0924 \u0928\u093e\u0939\u0940 ,\u092a\u093e\u0923\u094d\u092f\u093e\u0926\u094d\u0935\u093e\u0930\u0947 \u0924\u094d\u092f\u093e\u0932\u093e \u092d\u093f\u091c\u0935\u093f\u0924\u093e \u092f\u0947\u0924 \u0928\u093e\u0939\u0940 \u0924\u0938\u0947\u091a \u0935\u093e\u0931\u094d\u092f\u093e\u0928\u0947 \u0924\u094d\u092f\u093e\u0932\u093e \u0938\u0941\u0915\u0935\u093f\u0924\u093e\u0939\u0940 \u092f\u0947\u0924 \u0928\u093e\u0939\u0940.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            // Same split as for the native script: one line in landscape, and a newline between
            // the two halves in portrait.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("naina\u1e41 chhindanti śhastrāṇi naina\u1e41 dahati pāvakaḥ na chaina\u1e41 kledayantyāpo na śhoṣhayati mārutaḥ");
            } else {
                sanskritVerseText.setText("naina\u1e41 chhindanti śhastrāṇi naina\u1e41 dahati pāvakaḥ\nna chaina\u1e41 kledayantyāpo na śhoṣhayati mārutaḥ");
            }
            englishVerseText.setText("Weapons cannot shred the soul, nor can fire burn it. Water cannot wet it, nor can the wind dry it.");
        }

        // Only the first fragment to run starts the 2000 ms countdown, ticking every 500 ms. The
        // player and timer are static, so later instances reuse them.
        if (mediaPlayer == null) {
            // The timer is kept in the static countDownTimer so that cancelCountdown, called from
            // onPause, can stop it.
            countDownTimer = new ChapterTwoAutoPlayTimer23(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left over from an earlier instance is prepared again here. It starts on its own
        // only when auto-play is on and currentVerse is 23.
        if (mediaPlayer != null) {
            prepareMedia();
            // Once the player is prepared again its duration is known, so the total time is shown
            // even before playback starts.
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterTwoActivity.currentVerse == 23) {
                playVerse();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a validated network, a click still goes through when it would pause a
                // clip that is already playing. Every other offline click only shows the message.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists. The icon follows this flag,
                    // while start or pause follows mediaPlayer.isPlaying().
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, so only a reset
                        // player goes through prepareMedia.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    // MediaPlayer.create returns null when it cannot load the source. The flag is
                    // flipped back so the icon keeps its old state.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // The total is written on every click because a newly created or newly
                    // prepared player may report a different duration.
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows isPlaying, so a click that starts playback shows pause and
                    // hides the label, and a pausing click shows play again.
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // Pending progress ticks are removed before pausing so none of them fire
                        // against the paused player.
                        handler.removeCallbacks(progressUpdater); // Stop updating the SeekBar progress for this MediaPlayer
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // The listener is attached again on every click. Completion counts the verse
                    // as done by incrementing MainActivity.selectedItem before resetting the
                    // controls.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // The counter is advanced before the player is reset and the
                                // controls return to their idle look.
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language key and the same 1, 2 or other
                    // choice as the verse texts.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment228.this,"कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment228.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment228.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A reset player has no source, so the seek is skipped while it is idle or not yet
                // created.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, so each percent is a
                            // whole number of milliseconds: 45,250 ms gives 452 per step, and 50 % seeks
                            // to 22,600 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            // seekTo moves the playback position, but the label is set from
                            // getCurrentPosition immediately afterwards.
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        // A playing clip is reset rather than paused, so the next prepareMedia call can set its
        // source again.
        cancelCountdown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }


    /**
     * Assumes the player exists and is prepared. It starts playback, switches the controls to
     * their playing look, starts the progress loop and attaches the same completion handling as
     * the play button.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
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
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Restarts only an existing player that is not playing. It reloads the source, rewinds to 0,
     * and then starts playback.
     */
    public static void restartIfRequested(boolean isAutoPlay) {
        // The player is prepared again before rewinding because it may have been reset by
        // onPlaybackComplete.
        if (isAutoPlay) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                playVerse();
            }
        }
    }
    /**
     * Safe to call before any timer exists, because a null timer is skipped.
     */
    public static void cancelCountdown() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
    /**
     * Does nothing unless the player is playing. The progress loop stops by itself because
     * updateProgress checks isPlaying().
     */
    public static void pauseVerse() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Minutes are not padded when hours are shown. 83,000 ms gives "1:23", 3,725,000 ms gives
     * "1:2:05", and 0 gives "0:00".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // Minutes come from the part left over after whole hours: 3,725,000 % 3,600,000 is
        // 125,000, and dividing by 60,000 gives 2.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        // For the same input, 3,725,000 % 60,000 is 5,000, which gives 5 seconds, later padded to
        // "05".
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        StringBuilder sb = new StringBuilder();

        if (hours > 0) {
            sb.append(hours).append(":");
        }

        // Only seconds get a leading zero. Minutes are printed without padding.
        return sb.append(minutes).append(":").append(seconds < 10 ? "0" : "")
                .append(seconds).toString();
    }

    /**
     * Uses the synchronous prepare, so the calling thread waits until the source is ready. Callers
     * run it only on a player that exists, because a null player throws and the exception is
     * swallowed below.
     */
    public static void prepareMedia() {
        try {
            // setDataSource only succeeds on a player in the idle state, as left by reset() in
            // onPlaybackComplete. Any failure is printed and swallowed.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            // The bar restarts at zero because a newly prepared source plays from the beginning.
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset keeps the MediaPlayer object but drops its source, which is why later plays must
        // go through prepareMedia first.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending tick stops the progress loop before the seek bar is cleared, so a
        // late tick cannot set it back above zero.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The label is reset as a literal to match formatTime's output for 0 ms.
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // This check is also the stop condition for the loop: once the player is paused or reset,
        // nothing is posted again.
        if (mediaPlayer.isPlaying()) {
            // Progress is a whole percentage of the clip: 22,600 ms into 45,250 ms gives 49. It
            // re-posts itself every 150 ms only while the player is playing, so pausing ends the
            // loop on the next tick.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Static and assigned only in onCreateView, when no player exists yet, so later instances
     * leave an earlier timer in place.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Returns true only when the active network is validated. No active network, or any exception,
     * gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            // getActiveNetwork returns null when offline. The lookup below then yields null
            // capabilities, and the method returns false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // VALIDATED requires that the system has confirmed the network actually works, not
            // just that it is connected.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
