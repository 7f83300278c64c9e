/*
 * Shows one verse with its translation in the stored language, and plays the verse's audio from a
 * network URL through one static MediaPlayer that outlives the view. onCreateView rebinds the
 * static views, paints the stored background and fills the text. If no player exists yet it starts
 * an auto-play timer; otherwise it reloads the existing player and may start it. The play button
 * toggles playback, while progressUpdater and updateProgress repost each other every 150 ms to
 * move the seek bar. onPlaybackComplete resets the player and sets playerIdle, so the next tap
 * must reload it through prepareMedia before it can play.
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

import app.common.support.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment220 extends Fragment {

    /**
     * These are static, so each call to onCreateView rebinds them to the newest layout, and the static
     * methods below always act on the last views inflated.
     */
    public static TextView currentTimeView, totalDurationView, playTextView;
    public static SeekBar seekBar;
    public static Button playButton;
    public static SharedPreferences preferences;
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player. From then until prepareMedia succeeds,
     * the player has no data source, so the play button reloads it first and seek touches are
     * ignored.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * Runs progressUpdater; removeCallbacks on this handler is how every path stops the progress
     * loop.
     */
    public static final Handler handler = new Handler();

    /**
     * Static, yet it needs an instance for rootView. It passes that view, the chapters layout id
     * and LENGTH_SHORT to AppUtils.showMessage.
     */
    public static void showMessage(ChapterVersesFragment220 chapterVersesFragment220, String message) {
        AppUtils.showMessage(chapterVersesFragment220.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * updateProgress reposts this runnable only while the player is playing, so the loop stops by
     * itself once playback pauses or ends. The time label is still refreshed on the last tick.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            ChapterVersesFragment220.currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * UI toggle flipped on each tap or auto-start, not read back from the player. It decides the
     * button icon and whether the hint text shows.
     */
    public static boolean isPlaying = false;
    /**
     * Holds the last auto-play timer created, so cancelTimer can stop it from onPause.
     */
    public static CountDownTimer countDownTimer = null;
    public View rootView;
    public TextView sanskritText, englishText;
    /**
     * The hint label playTextView exists only in the portrait layout, so several steps branch on
     * this value.
     */
    public int orientation;
    public ConstraintLayout chaptersLayout, playVerseLayout;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);

        // Records the current screen name in MainActivity's static field, which other code may
        // read.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // With the today's-verse flag set, the chapter list behind this fragment is hidden.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        /*------------- INITIALIZE VIEWS STARTS---------------*/

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // In landscape the lookup is skipped and the static field keeps whatever it held before,
        // possibly null. Hence the null checks on playTextView further down.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // One private preferences file supplies every setting this fragment reads: Background,
        // IsNightMode, SelectLanguage and IsAutoPlay.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the stored background number. Otherwise 1, 2 and 3 pick matching
        // drawables and player colours, and any other value, for example 0 or 7, falls to the
        // fourth set.
        int currentBackground = preferences.getInt("Background", 1);

        //set backgrounds
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (currentBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (currentBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (currentBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }


        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F16.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        // Progress is kept as a percentage. updateProgress writes 0 to 100 and the seek listener
        // reads it back on the same scale.
        seekBar.setMax(100);

        /*------------- INITIALIZE VIEWS COMPLETED---------------*/

        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 share the Devanagari verse and differ only in the hint label and
        // translation. Any other value gets the transliteration and the English text. The default
        // is 1.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {
            // Landscape shows both half-verses on one line; portrait splits them with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("\u090f\u0935\u0902 \u092a\u094d\u0930\u0935\u0930\u094d\u0924\u093f\u0924\u0902 \u091a\u0915\u094d\u0930\u0902 \u0928\u093e\u0928\u0941\u0935\u0930\u094d\u0924\u092f\u0924\u0940\u0939 \u092f: | \u0905\u0918\u093e\u092f\u0941\u0930\u093f\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u093e\u0930\u093e\u092e\u094b \u092e\u094b\u0918\u0902 \u092a\u093e\u0930\u094d\u0925 \u0938 \u091c\u0940\u0935\u0924\u093f ||\u0967\u096c||");
            else
                sanskritText.setText("\u090f\u0935\u0902 \u092a\u094d\u0930\u0935\u0930\u094d\u0924\u093f\u0924\u0902 \u091a\u0915\u094d\u0930\u0902 \u0928\u093e\u0928\u0941\u0935\u0930\u094d\u0924\u092f\u0924\u0940\u0939 \u092f: |\n\u0905\u0918\u093e\u092f\u0941\u0930\u093f\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u093e\u0930\u093e\u092e\u094b \u092e\u094b\u0918\u0902 \u092a\u093e\u0930\u094d\u0925 \u0938 \u091c\u0940\u0935\u0924\u093f ||\u0967\u096c||");

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("\u0939\u0947 \u092a\u093e\u0930\u094d\u0925! \u090f\u0915 \u0935\u094d\u092f\u0915\u094d\u0924\u093f \u091c\u094b \u092e\u093e\u0928\u0935 \u091c\u0940\u0935\u0928 \u092e\u0947\u0902 \u0935\u0947\u0926\u094b\u0902 \u0926\u094d\u0935\u093e\u0930\u093e \u0938\u094d\u0925\u093e\u092a\u093f\u0924 \u092f\u091c\u094d\u091e\u091a\u0915\u094d\u0930 \u0915\u093e \u092a\u093e\u0932\u0928 \u0928\u0939\u0940\u0902 \u0915\u0930\u0924\u093e \u0939\u0948 \u0935\u0939 \u0928\u093f\u0936\u094d\u091a\u093f\u0924 \u0930\u0942\u092a \u0938\u0947 \u090f\u0915 \u092a\u093e\u092a\u0940 \u091c\u0940\u0935\u0928 \u091c\u0940\u0924\u093e \u0939\u0948\u0964 \u0910\u0938\u0947 \u0935\u094d\u092f\u0915\u094d\u0924\u093f \u0915\u0947\u0935\u0932 \u0907\u0902\u0926\u094d\u0930\u093f\u092f \u0938\u0902\u0924\u0941\u0937\u094d\u091f\u093f \u0915\u0947 \u0932\u093f\u090f \u091c\u0940\u0924\u0947 \u0939\u0948 \u0907\u0938\u0932\u093f\u092f\u0947 \u0935\u094d\u092f\u0930\u094d\u0925 \u091c\u0940\u0935\u0928 \u091c\u093f\u0924\u0947 \u0939\u0948\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("\u0939\u0947 \u092a\u093e\u0930\u094d\u0925 ! \u091c\u0940 \u0935\u094d\u092f\u0915\u094d\u0924\u0940 \u0935\u0947\u0926\u093e\u0902\u0926\u094d\u0935\u093e\u0930\u0947 \u092a\u094d\u0930\u0938\u094d\u0925\u093e\u092a\u093f\u0924 \u092f\u091c\u094d\u091e\u091a\u0915\u094d\u0930\u093e\u091a\u0947 \u092a\u093e\u0932\u0928 \u092e\u0928\u0941\u0937\u094d\u092f\u091c\u0940\u0935\u0928\u093e\u092e\u0927\u094d\u092f\u0947 \u0915\u0930\u0940\u0924 \u0928\u093e\u0939\u0940 \u0924\u0940 \u0928\u093f\u0936\u094d\u091a\u093f\u0924\u092a\u0923\u0947 \u092a\u093e\u092a\u092e\u092f \u091c\u0940\u0935\u0928 \u091c\u0917\u0924\u0947. \u0905\u0936\u0940 \u0935\u094d\u092f\u0915\u094d\u0924\u0940 \u0915\u0947\u0935\u0933 \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u0924\u0943\u092a\u094d\u0924\u0940\u0915\u0930\u0940\u0924\u093e\u091a \u091c\u0917\u0924 \u0905\u0938\u0932\u094d\u092f\u093e\u0928\u0947 \u0935\u094d\u092f\u0930\u094d\u0925\u091a \u091c\u0940\u0935\u0928 \u091c\u0917\u0924\u0947.");
            }
        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("eva\u1e41 pravartita\u1e41 chakra\u1e41 n\u0101nuvartayat\u012bha ya\u1e25 agh\u0101yur indriy\u0101r\u0101mo mogha\u1e41 p\u0101rtha sa j\u012bvati");
            else
                sanskritText.setText("eva\u1e41 pravartita\u1e41 chakra\u1e41 n\u0101nuvartayat\u012bha ya\u1e25\nagh\u0101yur indriy\u0101r\u0101mo mogha\u1e41 p\u0101rtha sa j\u012bvati");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishText.setText("O Parth, those who do not accept their responsibility in the cycle of sacrifice established by the Vedas are sinful. They live only for the delight of their senses; indeed their lives are in vain.");
        }

        // The timer, 2000 ms with 500 ms ticks, starts only when no player exists yet. onPause cancels
        // it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThreeAutoPlayTimer16(this, 2000, 500);
            countDownTimer.start();
        }

        /*-------------AUTO PLAY AUDIO FROM INTERNET STARTS---------------*/

        if (mediaPlayer != null) {
            // A player left from an earlier view is loaded again from audioUrl and its duration
            // shown. It starts only when IsAutoPlay (default true) is on and ChapterThreeActivity
            // is on page 16.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 16) {
                startPlayback();
            }
        }

        /*--------------AUTO PLAY AUDIO FROM INTERNET COMPLETED---------------*/

        /*--------------PLAY AUDIO FROM INTERNET STARTS---------------*/

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap goes ahead with a validated network, or with audio already playing, so
                // pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag flips before the player is checked, so the icon below shows the
                    // state the tap asks for.
                    isPlaying = !isPlaying;

                    // The first tap builds the player from the URL. Later taps reuse it through
                    // prepareMedia after a reset, which only prints its exceptions.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();

                    // MediaPlayer.create returns null when it cannot build a prepared player. The
                    // flag is flipped back so the next tap starts from the same state.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Start or pause follows the player's real state, not the isPlaying flag.
                    // Pausing also removes the pending progress tick.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the 150 ms progress loop; without this call the bar would stay
                        // still until the next tap.
                        updateProgress();
                    }

                    // Reset the player when playback completes
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Before resetting, the completion raises
                                // MainActivity.selectedItem by one.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                } else {
                    // The offline message follows the same language codes as the verse text: 1 and
                    // 2 get their own strings, and anything else gets English.
                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1) {
                        showMessage(ChapterVersesFragment220.this, "कृपया इंटरनेट से कनेक्ट करें");

                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment220.this, "कृपया इंटरनेटशी कनेक्ट व्हा");

                    } else
                        showMessage(ChapterVersesFragment220.this, "Please Connect to Internet..");
                }
            }
        });

        /*---------------PLAY AUDIO FROM INTERNET COMPLETED--------------*/

        /*---------------MANAGE SEEKBAR STARTS-------------*/

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking needs a prepared player, so a touch does nothing when there is no player
                // or it has been reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first in integer maths. For example,
                            // 125050 ms gives 1250 ms per percent, so progress 40 seeks to 50000
                            // ms. The remainder is lost, so 100% can land slightly before the end.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb. The
                // seek above is posted, so it reads the progress after this event's move.
                return false;
            }
        });

        return rootView;
    }

    /*---------------MANAGE SEEKBAR COMPLETED-------------*/

    @Override
    public void onPause() {
        // Cancelling first keeps a pending auto-play timer from firing after the fragment leaves
        // the screen.
        super.onPause();
        cancelTimer();
        // Playing audio is stopped through onPlaybackComplete, which resets the player, so
        // returning restarts from zero. A paused player is left untouched.
        if (mediaPlayer != null)
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
    }

    /**
     * Called without a null or state check, so the caller must already hold a prepared player. It
     * flips isPlaying rather than setting it, so the icon logic assumes the flag was false
     * beforehand.
     */
    public static void startPlayback() {

        isPlaying = !isPlaying;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        // Reset the player when playback completes
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
    }

    /**
     * Safe to call before any timer exists; the field keeps the cancelled timer afterwards.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Builds h:m:ss, with hours only when non-zero and only seconds zero-padded. For example,
     * 65000 ms gives "1:05", and 3725000 ms gives hours 1, minutes 2, seconds 5, so "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        String timerString = "";
        String secondsString;

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The cast applies to the remainder before the division; with the sizes used here the
        // result fits in an int.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (hours > 0) {
            timerString += (hours + ":");
        }

        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        timerString = timerString + minutes + ":" + secondsString;
        return timerString;
    }

    /**
     * prepare is synchronous, so this call waits on the calling thread until the network stream is
     * ready. Any failure is only printed, which leaves playerIdle and the bar unchanged and the
     * player unprepared.
     */
    public static void prepareMedia() {
        try {
            // The bar is zeroed after preparing succeeds, so it keeps its value when preparing
            // fails.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to its idle state, where it needs setDataSource again;
        // playerIdle records that for the play button and the seek listener. The call acts on the
        // player passed in, which is the static player or the completion callback's player.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;

        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);

        // The bar, button icon, hint text and the "0:00" label, which equals formatTime(0), are
        // all returned to their stopped state together.
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Progress is read only while playing. The float division keeps fractions: 30000 ms of
        // 120000 ms gives 0.25, times 100, so 25, where integer division would give 0.
        if (mediaPlayer.isPlaying()) {
            long currentPosition = mediaPlayer.getCurrentPosition();
            int progress = (int) ((currentPosition / (float) mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            // Reposting progressUpdater, which calls back into this method, forms the loop that
            // ends once isPlaying on the player turns false.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports the validated capability. No active
     * network gives null capabilities, and any thrown exception is printed; both lead to false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(
                            Context.CONNECTIVITY_SERVICE);

            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities connectionCapabilities = connectivityManager.getNetworkCapabilities(network);

            if (connectionCapabilities != null)
                return connectionCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
