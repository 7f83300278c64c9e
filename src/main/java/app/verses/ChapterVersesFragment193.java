/*
 * Shows one verse in a fragment, picking its text from the saved language and screen orientation
 * and its background from the saved theme, and plays the verse audio through one MediaPlayer kept
 * in a static field. The player, flags and views are static so that startPlayback, pausePlayback,
 * replayIfRequested and cancelTimer can be called from other classes without an instance, and
 * every onCreateView rebinds the views to the newest layout. A player is created on the first tap
 * and put back to idle by resetPlayback on completion or onPause; prepareMedia reloads it before
 * it plays again. While audio plays, updateProgress and progressUpdater repost each other every
 * 150 ms to move the seek bar and the time label.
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

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment193 extends Fragment {
    /**
     * Set again on every onCreateView and read both by MediaPlayer.create and by prepareMedia's
     * setDataSource.
     */
    public static String audioUrl;
    /**
     * Shared by all instances and static callers; the null checks throughout treat null as no
     * player created yet.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True from resetPlayback until prepareMedia succeeds; while true, the seek listener ignores
     * touches and a tap reloads the source before playing.
     */
    private static boolean playerIdle = false;
    /**
     * The play/pause toggle that picks the button icon; it is flipped on each tap and kept apart
     * from mediaPlayer.isPlaying(), which decides whether to pause or start.
     */
    public static boolean playing = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    /**
     * Posting and removing progressUpdater both go through this handler, so removeCallbacks here
     * stops the progress loop.
     */
    public static final Handler handler = new Handler();
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress reposts this runnable only while the player is playing, so the loop
            // ends on its own once playback stops or pauses.
            updateProgress();

            long currentTimeMs = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTimeMs));
        }
    };
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout playVerseLayout;
    public static SharedPreferences preferences;
    public int orientation;
    /**
     * Kept after cancel; cancelTimer only checks it for null.
     */
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout chapterLayout;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When the fragment is shown as the day's verse, MainActivity's chapter list is hidden
        // behind it.
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // playText is only looked up in portrait, so the later uses are guarded either by an
        // orientation check or by a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Keys read from this file are Background, IsNightMode, SelectLanguage and IsAutoPlay.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int bgIndex = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode wins over the background index; indexes 1 to 3 each have their own drawable
        // and colour, and any other value, such as 0 or 4, falls to back_4.
        if (isNightMode) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (bgIndex == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (bgIndex == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (bgIndex == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A maximum of 100 makes progress a percentage, which both updateProgress and the seek
        // listener assume.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F6.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 share the Devanagari verse and differ only in the play label and
        // translation; any other value takes the transliterated path, and an absent key counts as
        // 1.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("\u0915\u0930\u094d\u092e\u0947\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u093e\u0923\u093f \u0938\u0902\u092f\u092e\u094d\u092f \u092f \u0906\u0938\u094d\u0924\u0947 \u092e\u0928\u0938\u093e \u0938\u094d\u092e\u0930\u0928\u094d | \u0907\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u093e\u0930\u094d\u0925\u093e\u0928\u094d\u0935\u093f\u092e\u0942\u0922\u093e\u0924\u094d\u092e\u093e \u092e\u093f\u0925\u094d\u092f\u093e\u091a\u093e\u0930: \u0938 \u0909\u091a\u094d\u092f\u0924\u0947 ||\u096c||");
            } else {
                // In portrait the verse is split over two lines at the half-verse mark with a
                // newline.
                sanskritText.setText("\u0915\u0930\u094d\u092e\u0947\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u093e\u0923\u093f \u0938\u0902\u092f\u092e\u094d\u092f \u092f \u0906\u0938\u094d\u0924\u0947 \u092e\u0928\u0938\u093e \u0938\u094d\u092e\u0930\u0928\u094d |\n\u0907\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u093e\u0930\u094d\u0925\u093e\u0928\u094d\u0935\u093f\u092e\u0942\u0922\u093e\u0924\u094d\u092e\u093e \u092e\u093f\u0925\u094d\u092f\u093e\u091a\u093e\u0930: \u0938 \u0909\u091a\u094d\u092f\u0924\u0947 ||\u096c||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishText.setText("\u0935\u0939 \u091c\u094b \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u094b\u0902 \u092a\u0930 \u0938\u0902\u092f\u092e \u0915\u0930\u0924\u093e \u0939\u0948, \u0932\u0947\u0915\u093f\u0928 \u091c\u093f\u0938\u0915\u093e \u092e\u0928 \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u0935\u093f\u0937\u092f\u094b \u092a\u0930 \u0935\u093f\u091a\u093e\u0930 \u0915\u0930 \u0930\u0939\u093e \u0939\u0948, \u0935\u0939 \u0928\u093f\u0936\u094d\u091a\u093f\u0924 \u0930\u0942\u092a \u0938\u0947 \u0916\u0941\u0926 \u0915\u094b \u0927\u094b\u0916\u093e \u0926\u0947 \u0930\u0939\u093e \u0939\u0948, \u0914\u0930 \u0910\u0938\u0947 \u0935\u094d\u092f\u0915\u094d\u0924\u093f \u0915\u094b \u091d\u0942\u0920\u093e \u0915\u0939\u093e \u091c\u093e\u0924\u093e \u0939\u0948\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishText.setText("\u091c\u094b \u0915\u0930\u094d\u092e\u0947\u0902\u0926\u094d\u0930\u093f\u092f\u0947 \u0938\u0902\u092f\u092e\u093f\u0924 \u0915\u0930\u0924\u094b ,\u092a\u0930\u0902\u0924\u0941 \u091c\u094d\u092f\u093e\u091a\u0947 \u092e\u0928 \u0907\u0902\u0926\u094d\u0930\u0940\u092f\u0935\u093f\u0937\u092f\u093e\u0902\u091a\u0947 \u091a\u093f\u0902\u0924\u0928 \u0915\u0930\u0940\u0924 \u0906\u0939\u0947 \u0924\u094b \u0928\u093f\u0936\u094d\u091a\u093f\u0924\u092a\u0923\u0947 \u0938\u094d\u0935\u0924\u0903\u091a\u0940 \u092b\u0938\u0935\u0923\u0942\u0915  \u0915\u0930\u0924\u094b \u0906\u0923\u093f \u0905\u0936\u093e \u092e\u0928\u0941\u0937\u094d\u092f\u093e\u0932\u093e \u092e\u093f\u0925\u094d\u092f\u093e\u091a\u093e\u0930\u0940 \u092e\u094d\u0939\u091f\u0932\u0947 \u091c\u093e\u0924\u0947.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("karmendriy\u0101\u1e47i sanyamya ya \u0101ste manas\u0101 smaran indriy\u0101rth\u0101n vim\u016b\u1e0dh\u0101tm\u0101 mithy\u0101ch\u0101ra\u1e25 sa uchyate");
            } else {
                playText.setText("Play This Verse");
                sanskritText.setText("karmendriy\u0101\u1e47i sanyamya ya \u0101ste manas\u0101 smaran\nindriy\u0101rth\u0101n vim\u016b\u1e0dh\u0101tm\u0101 mithy\u0101ch\u0101ra\u1e25 sa uchyate");
            }
            englishText.setText("Those who restrain the external organs of action, while continuing to dwell on sense objects in the mind, certainly delude themselves and are to be called hypocrites.");
        }

        // The timer is started only on the first visit, when no player exists yet. onPause cancels it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThreeAutoPlayTimer6(this, 2000, 500).start();
        }

        // On a return visit the player already exists; prepareMedia reloads it only if
        // resetPlayback left it idle, because setDataSource throws on a player that still holds a
        // source and the catch then leaves it unchanged.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay defaults to on and only starts when ChapterThreeActivity reports page 6 as
            // the current one.
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterThreeActivity.currentPage == 6) startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing is still allowed offline, since a player that is already playing lets
                // the tap through without a network check.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a player that is already prepared, so only a
                        // reset player goes through prepareMedia.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null when it cannot load the source, so the
                    // toggle is flipped back and the tap does nothing else.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playText != null) playText.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) playText.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The real player state, not the playing flag, decides between pause and
                    // start; pausing also removes any pending progress update.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // The listener is set again on each tap; on completion it bumps
                    // MainActivity.selectedItem and resets the player to idle, so the next tap
                    // goes through prepareMedia.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayback(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the saved language: 1 and 2 get their own text,
                    // any other value gets English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment193.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment193.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    } else {
                        showMessage(ChapterVersesFragment193.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                // An idle player has no source, so seeking is skipped until prepareMedia has run.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is split into hundredths with integer division; for
                            // 95,000 ms and progress 40 the seek goes to 950 × 40 = 38,000 ms.
                            int playPositionInMilliSeconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMilliSeconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the countdown created in onCreateView so it cannot fire after the fragment has
        // left the screen.
        cancelTimer();

        // Only a playing player is reset to idle; a paused one keeps its source and position.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayback(mediaPlayer);
            }
        }
    }

    public static void showMessage(ChapterVersesFragment193 fragment, String message) {
        // The snackbar is shown through AppUtils on this fragment's root view, using the chapters
        // layout id.
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Expects mediaPlayer to hold a prepared source; playing is toggled rather than set, so it
     * reads true afterwards only if it was false before.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playText != null) playText.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayback(mp);
                }
            });
        }
    }

    /**
     * Only an existing player that is not currently playing is reloaded, rewound and started
     * again.
     */
    public static void replayIfRequested(boolean isSimilar) {
        if (isSimilar) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    // prepareMedia reloads a player that was reset; for a paused player that still
                    // has its source it throws and is caught, and seekTo(0) then rewinds it to the
                    // start.
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Acts only when audio is actually playing; the progress runnable is left posted, but its next
     * run finds the player paused and does not repost.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playing = false;
                if (playText != null) playText.setVisibility(View.VISIBLE);
                playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * A null capabilities result counts as offline, and any exception, such as one from a null
     * context, is printed and gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = manager.getActiveNetwork();
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);

            // Only a validated connection counts as online
            return (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hours appear only when nonzero, minutes are not padded and seconds are padded to two digits;
     * for 65,000 ms the pieces are "", 1, ":" and "05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The remainder under one hour is cast to int before dividing, which is safe because it is
        // below 3,600,000.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        return AppUtils.concat(
                hours > 0 ? AppUtils.concatIntString(hours, ":") : "",
                minutes, ":",
                AppUtils.concatStringInt(seconds < 10 ? "0" : "", seconds)
        );
    }

    /**
     * Only works on a player in the idle state; on failure the exception is printed and playerIdle
     * keeps its old value, so seeking stays disabled.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            // prepare() is synchronous and blocks the calling thread until the streamed source is
            // ready.
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null) playText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // The label shows "0:00", the same text that formatTime gives for zero.
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position becomes a percentage of the duration; 30,000 ms of 120,000 ms gives
            // 0.25 × 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            // Reposting happens only inside this isPlaying check, so once playback ends no further
            // update is scheduled.
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
