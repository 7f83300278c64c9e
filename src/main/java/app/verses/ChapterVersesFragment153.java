/*
 * Shows verse thirty-six of chapter three in Devanagari or in transliteration, with a translation
 * picked by a stored language setting, and drives one streamed audio player for it. The player,
 * the playing and idle flags and most view references are static, so the static helpers work on
 * whichever instance last ran onCreateView. The play button creates the player on first use, and a
 * runnable reposts itself every 150 ms to move the seek bar and time label while audio plays.
 * Completion or pausing the fragment resets the player to idle, and it must go through
 * prepareMedia before it can play again.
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

import app.common.util.support.AppUtils;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment153 extends Fragment {

    public ConstraintLayout playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public TextView sanskritVerseTextView, englishVerseTextView;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after reset(). While it is true, the play button calls
     * prepareMedia before starting, and the seek bar listener ignores touches.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public static String audioUrl;
    /**
     * Holds the state the user asked for and chooses the play or pause icon. The button flips it
     * before it checks the player.
     */
    public static boolean isPlaying = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    /**
     * The no-argument constructor binds to the looper of the thread that first loads this class,
     * so progressRunnable runs on that thread.
     */
    public static final Handler handler = new Handler();
    /**
     * updateProgress posts this runnable again only while the player is playing, so the chain ends
     * on its own after a pause or reset.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            final long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public static SharedPreferences sharedPreferences;
    public int orientation;
    public ConstraintLayout chaptersLayout;
    /**
     * Stays null until an instance is shown while no player exists. onPause and cancelTimer both
     * check for null before cancelling it.
     */
    public static CountDownTimer countDownTimer = null;
    public View rootView;

    /**
     * The message is shown on the given fragment's rootView, so it needs an instance whose view
     * has already been inflated.
     */
    public static void showSnackbar(ChapterVersesFragment153 context, String message) {
        AppUtils.showMessage(context.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is assigned only in portrait, because the landscape layout has no play
        // label. Every later use checks orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        sharedPreferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes priority over the stored background. A Background value other than 1, 2
        // or 3, such as 7, falls to the fourth theme.
        int background = sharedPreferences.getInt("Background", 1);
        if (sharedPreferences.getBoolean("IsNightMode", false)) {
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

        // Set SeekBar maximum value to 100
        seekBar.setMax(100);

        // Static, so each instance overwrites it. MediaPlayer.create and prepareMedia both read
        // it.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F36.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation=getResources().getConfiguration().orientation;
        // Values 1 and 2 both show the Devanagari verse and differ only in the play label and the
        // translation. Any other value shows the romanised text and the English translation.
        int selectLanguage = sharedPreferences.getInt("SelectLanguage", 1);
        if (selectLanguage == 1 || selectLanguage == 2) {
            // In landscape the verse body fits on one line under the speaker line. Portrait splits
            // it over two lines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseTextView.setText("अर्जुन उवाच |\n" + "अथ केन प्रयुक्तोऽयं पापं चरति पूरुष: | अनिच्छन्नपि वार्ष्णेय बलादिव नियोजित: ||३६||");
            } else {
                sanskritVerseTextView.setText("अर्जुन उवाच |\n" + "अथ केन प्रयुक्तोऽयं पापं चरति पूरुष: |\n" + "अनिच्छन्नपि वार्ष्णेय बलादिव नियोजित: ||३६||");
            }
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseTextView.setText("अर्जुन ने पूछा: हे वृष्णीवंशज ! किस तरह उसकी मंशा नही होते हुए भी एक व्यक्ति पाप करने के लिए प्रेरित होता है?");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseTextView.setText("अर्जुन म्हणाला: हे वृष्णीवंशजा ! कशामुळे मनुष्य त्याची इच्छा नसतानाही  जणू काय बळेच, पापकर्मे करण्यास प्रेरित होतो?");
            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseTextView.setText("arjuna uvācha\n" + "atha kena prayukto ’yaṁ pāpaṁ charati pūruṣhaḥ anichchhann api vārṣhṇeya balād iva niyojitaḥ");
            } else {
                sanskritVerseTextView.setText("arjuna uvācha\n" + "atha kena prayukto ’yaṁ pāpaṁ charati pūruṣhaḥ\n" + "anichchhann api vārṣhṇeya balād iva niyojitaḥ");
            }
            englishVerseTextView.setText("Arjun asked: Why is a person impelled to commit sinful acts, even unwillingly, as if by force, O descendent of Vrishni (Krishna)?");
        }

        // Start the delay timer while no player has been created yet
        if (mediaPlayer == null) {
            // Built with this fragment, a 2000 ms total and a 500 ms tick.
            countDownTimer = new ChapterVersesTimer153(this, 2000L, 500L);
            countDownTimer.start();
        }
        // A player left by an earlier instance is prepared again, and its duration is shown. It
        // starts on its own only when IsAutoPlay (default true) is set and
        // ChapterThreeActivity.currentPage is 36.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (sharedPreferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 36)
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Offline presses are still accepted while audio is playing, so the user can
                // always pause.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null if
                        // creation or preparation fails.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));

                    } else if (playerIdle) {
                        // A reset player has no data source, so it needs setDataSource and prepare
                        // before start() is valid.
                        prepareMedia();

                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // This branches on the player's real state, not on isPlaying. Removing the
                    // runnable on pause stops the seek bar updates.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // Set up completion listener
                    if (mediaPlayer != null) {
                        // The listener is set again on each press. On completion it counts the
                        // play in MainActivity.selectedItem and resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(final MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Uses the same language codes as the verse text: 1, 2, and anything else for
                    // English.
                    int selectLanguage = sharedPreferences.getInt("SelectLanguage", 1);
                    String noConnection;
                    if (selectLanguage == 1) {
                        noConnection = "कृपया इंटरनेट से कनेक्ट करें";
                    } else {
                        if (selectLanguage == 2) {
                            noConnection = "कृपया इंटरनेटशी कनेक्ट व्हा";
                        } else {
                            noConnection = "Please Connect to Internet..";
                        }
                    }
                    showSnackbar(ChapterVersesFragment153.this, noConnection);
                }
            }

        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // v.post only queues the seek, so the touch is never consumed here.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = ((SeekBar) v).getProgress();
                            int totalDuration = mediaPlayer.getDuration();
                            // The division runs before the multiplication. For example, a duration
                            // of 95,050 ms at progress 40 gives 95,050 / 100 = 950, times 40 =
                            // 38,000 ms.
                            int currentPosition = totalDuration / 100 * progress;
                            mediaPlayer.seekTo(currentPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        // Leaving the fragment stops audio through onPlaybackComplete, which resets the player to
        // idle. Unlike a natural finish, this does not increment MainActivity.selectedItem.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * A static way to stop the delay timer without holding a fragment instance.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Requires mediaPlayer and playButton to be non-null and the player to be prepared. The flag
     * is toggled, not set to true, so it is correct only when isPlaying was false.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        // Set up completion listener
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds by division and remainder. For example,
     * 65,000 ms gives 0 h, 1 min and 5 s. The hour part is shown only when above zero, and seconds
     * below 10 get a "0" prefix.
     */
    public static String formatTime(final long currentPosition) {
        final int timelyHour = (int) (currentPosition / (1000 * 60 * 60));
        final long currentPosition1 = currentPosition % (1000 * 60 * 60);
        final int timelyMinute = (int) currentPosition1 / (1000 * 60);
        final long currentPosition2 = currentPosition1 % (1000 * 60);
        final int timelySeconds = (int) (currentPosition2 / 1000);
        String formattedTime = "";
        if (timelyHour > 0) {
            formattedTime = AppUtils.numberWithSuffix(timelyHour, ":");
        }
        formattedTime = AppUtils.concat(formattedTime, timelyMinute, ":", AppUtils.prefixedNumber(timelySeconds < 10 ? "0" : "", timelySeconds));
        return formattedTime;
    }

    /**
     * setDataSource is valid only on an idle player, and prepare() blocks until the stream is
     * ready. Any exception is only printed, and playerIdle then stays as it was.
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

    // Method to be called on playback completion

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(final MediaPlayer mp) {
        // reset() returns the player to the idle state, which is why playerIdle is set and the
        // next start goes through prepareMedia.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }


    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from truncating to 0. For example, 30,000 ms of
            // 120,000 ms gives 0.25 × 100 = 25.
            final int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progress);
            // The runnable is reposted only inside this branch, so progress tracking ends once
            // playback stops.
            handler.postDelayed(progressRunnable, 150);

        }

    }

    public boolean isNetworkAvailable(final Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.Network netWork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(netWork);
            // This requires a validated network, so a connection without verified internet access
            // returns false. Any exception, such as a null context, also returns false.
            isAvailable = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;

    }
}
