/*
 * Shows one verse with its translation and an audio player for the recording at audioUrl, styled
 * from values in shared preferences. onCreateView picks the verse text by the stored language and
 * the screen orientation, then wires the play button and seek bar. With no player yet it starts a
 * timer; otherwise it prepares the existing player again. The player, the views, playing and
 * playerIdle are static, so the static helpers act on whichever fragment bound the views last.
 * While audio plays, the handler reposts progressUpdater every 150 ms; a pause or resetPlayer
 * removes it.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment59 extends Fragment {

    public View rootView;
    public TextView sanskritVerseView, englishVerseView;
    public ConstraintLayout fragmentLayout, playLayout;
    /**
     * Static so that progressUpdater and the static helpers can reach them. Each onCreateView
     * binds them again to the new view tree.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView  currentTimeView, totalDurationView, playLabelView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Shared by every instance and kept after the view is destroyed. onCreateView starts the timer
     * only while this is null, and the play button creates it on the first accepted click.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer after reset() clears the data source, and cleared by a successful
     * prepareMedia. While it is true, a click prepares the player before starting it, and seek-bar
     * touches are ignored.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that first
     * initializes this class.
     */
    public final static Handler handler = new Handler();
    public int orientation;
    /**
     * One tick of the progress loop. updateProgress moves the bar and reposts this runnable only
     * while the player is playing, and then the elapsed-time label is refreshed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatDuration(currentDuration));
        }
    };

    /**
     * Mirrors the icon on the button. Each accepted click flips it, and resetPlayer forces it back
     * to false.
     */
    public static boolean playing = false;
    /**
     * Kept so cancelTimer can stop the timer from onPause. The reference stays set after cancel.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        // playLabelView is only bound outside landscape, so every later use checks for null or
        // checks the orientation first.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabelView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Values 1 to 3 pick their own background and player colour, and any other value uses the
        // fourth; for example, 7 gives back_4 and playerColorFour. Night mode overrides the choice
        // entirely.
        int scrollBarDrawable = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (scrollBarDrawable == 1) {
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (scrollBarDrawable == 2) {
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (scrollBarDrawable == 3) {
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar works in percent, from 0 to 100, which is the scale updateProgress writes and
        // the seek handler reads.
        seekBar.setMax(100);
        // Static, so prepareMedia and the click handler read the same address.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F3.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share one verse string and differ only in the translation and label.
        // Any other value uses the transliteration with English. Landscape keeps both halves on
        // one line, and portrait splits them with a newline.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("\u0915\u094d\u0937\u0947\u0924\u094d\u0930\u091c\u094d\u091e\u0902 \u091a\u093e\u092a\u093f \u092e\u093e\u0902 \u0935\u093f\u0926\u094d\u0927\u093f \u0938\u0930\u094d\u0935\u0915\u094d\u0937\u0947\u0924\u094d\u0930\u0947\u0937\u0941 \u092d\u093e\u0930\u0924 | \u0915\u094d\u0937\u0947\u0924\u094d\u0930\u0915\u094d\u0937\u0947\u0924\u094d\u0930\u091c\u094d\u091e\u092f\u094b\u0930\u094d\u091c\u094d\u091e\u093e\u0928\u0902 \u092f\u0924\u094d\u0924\u091c\u094d\u091c\u094d\u091e\u093e\u0928\u0902 \u092e\u0924\u0902 \u092e\u092e ||\u0969||");
            } else {
                sanskritVerseView.setText("\u0915\u094d\u0937\u0947\u0924\u094d\u0930\u091c\u094d\u091e\u0902 \u091a\u093e\u092a\u093f \u092e\u093e\u0902 \u0935\u093f\u0926\u094d\u0927\u093f \u0938\u0930\u094d\u0935\u0915\u094d\u0937\u0947\u0924\u094d\u0930\u0947\u0937\u0941 \u092d\u093e\u0930\u0924 |\n\u0915\u094d\u0937\u0947\u0924\u094d\u0930\u0915\u094d\u0937\u0947\u0924\u094d\u0930\u091c\u094d\u091e\u092f\u094b\u0930\u094d\u091c\u094d\u091e\u093e\u0928\u0902 \u092f\u0924\u094d\u0924\u091c\u094d\u091c\u094d\u091e\u093e\u0928\u0902 \u092e\u0924\u0902 \u092e\u092e ||\u0969||");
            }
            if (language == 1) {
                englishVerseView.setText("\u0939\u0947 \u092d\u093e\u0930\u0924!  \u092e\u0948\u0902 \u0938\u092d\u0940 \u0936\u0930\u0940\u0930\u094b\u0902 \u092e\u0947\u0902 \u0915\u094d\u0937\u0947\u0924\u094d\u0930\u091c\u094d\u091e \u0939\u0942\u0902 \u0910\u0938\u093e \u0924\u0941\u092e \u091c\u093e\u0928\u094b \u0914\u0930 \u0907\u0938 \u0936\u0930\u0940\u0930 \u0914\u0930 \u0909\u0938\u0915\u0947 \u0915\u094d\u0937\u0947\u0924\u094d\u0930\u091c\u094d\u091e \u0915\u094b \u091c\u093e\u0928\u0928\u093e \u0939\u0940 \u091c\u094d\u091e\u093e\u0928 \u0939\u0948\u0964 \u092f\u0947 \u092e\u0947\u0930\u093e \u0935\u093f\u091a\u093e\u0930 \u0939\u0948\u0964  ");
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("इस श्लोक को सुनें");
                }
            }
            else{
                englishVerseView.setText("\u0939\u0947 \u092d\u093e\u0930\u0924 ! \u092e\u0940 \u0938\u0930\u094d\u0935 \u0936\u0930\u0940\u0930\u093e\u0902\u092e\u0927\u0940\u0932 \u0938\u0941\u0926\u094d\u0927\u093e \u0915\u094d\u0937\u0947\u0924\u094d\u0930\u091c\u094d\u091e \u0905\u0938\u0932\u094d\u092f\u093e\u091a\u0947 \u0924\u0942 \u091c\u093e\u0923 \u0906\u0923\u093f \u0939\u0947 \u0936\u0930\u0940\u0930 \u0906\u0923\u093f \u0924\u094d\u092f\u093e\u091a\u094d\u092f\u093e \u0915\u094d\u0937\u0947\u0924\u094d\u0930\u091c\u094d\u091e\u093e\u0932\u093e \u091c\u093e\u0923\u0923\u0947 \u092e\u094d\u0939\u0923\u091c\u0947\u091a \u091c\u094d\u091e\u093e\u0928 \u0939\u094b\u092f. \u0939\u0947 \u092e\u093e\u091d\u0947 \u092e\u0924 \u0906\u0939\u0947. ");
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("हा श्लोक ऐका");
                }
            }
        }
        else{
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("k\u1e63hetra-j\u00f1a\u1e41 ch\u0101pi m\u0101\u1e41 viddhi sarva-k\u1e63hetre\u1e63hu bh\u0101rata k\u1e63hetra-k\u1e63hetraj\u00f1ayor j\u00f1\u0101na\u1e41 yat taj j\u00f1\u0101na\u1e41 mata\u1e41 mama");
            } else {
                sanskritVerseView.setText("k\u1e63hetra-j\u00f1a\u1e41 ch\u0101pi m\u0101\u1e41 viddhi sarva-k\u1e63hetre\u1e63hu bh\u0101rata\nk\u1e63hetra-k\u1e63hetraj\u00f1ayor j\u00f1\u0101na\u1e41 yat taj j\u00f1\u0101na\u1e41 mata\u1e41 mama");
            }
            englishVerseView.setText("O scion of Bharat, I am also the knower of all the individual fields of activity. The understanding of the body as the field of activities, and the soul and God as the knowers of the field, this I hold to be true knowledge.");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabelView.setText("Play This Verse");
            }
        }

        if (mediaPlayer == null) {
            // Started with this fragment and the values 2000 and 500. onPause cancels it through
            // cancelTimer.
            countDownTimer = new ChapterThirteenVerse3Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is reused and re-prepared. Auto-play defaults to on and only starts
        // here when currentVerse is 3.
        if (mediaPlayer != null) {
            prepareMedia();
            // getDuration after prepare gives the length in milliseconds, which fills the total
            // label.
            totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterThirteenActivity.currentVerse == 3){
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click goes through on a validated network, or with no network if audio is
                // already playing, so a pause still works offline.
                if (hasInternetConnection(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // playing is flipped before the player exists. It is flipped back if
                    // MediaPlayer.create returns null, so a failed create leaves the button state
                    // as it was.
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
                    totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playLabelView != null) {
                            playLabelView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabelView != null) {
                            playLabelView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's own state, not playing, decides between pause and start.
                    // Pausing drops the pending progress tick so the loop stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Set again on every accepted click. When the track ends, it advances
                        // MainActivity.selectedItem and returns the player and the controls to
                        // idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The message follows the same SelectLanguage values as the verse text: 1, 2,
                    // or anything else.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage("कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage("कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage("Please Connect to Internet..");
                    }

                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches do nothing when there is no player, or when the player was reset and not
                // prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bar position is a percentage of the duration, computed in
                            // integers. A 200000 ms track gives 2000 ms per step, so a progress of
                            // 30 seeks to 60000 ms.
                            int playPositionInSec = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInSec);
                            currentTimeView.setText(formatDuration(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb,
                // which the posted seek then reads.
                return false;
            }
        });

        return rootView;
    }


    @Override
    public void onPause() {
        // Leaving the screen cancels the timer. It also resets the player, but only if audio is
        // playing, so a fresh prepare is needed on return; a paused player is left as it is.
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }


    /**
     * Starts a player that is already prepared and shows the pause icon; onCreateView calls it for
     * auto-play. It flips playing rather than setting it, so playing must be false beforehand for
     * the icon and the flag to agree.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playLabelView != null) {
            playLabelView.setVisibility(View.INVISIBLE);
        }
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
     * A timer that was never created leaves the field null, so nothing is done.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. Hours appear only when nonzero, minutes
     * are not padded and seconds are padded to two digits. 3725000 ms gives 1, 2 and 5, shown as
     * "1:2:05"; 65000 ms gives "1:05"; and -1 gives "0:00".
     */
    public static String formatDuration(long milliseconds) {
        String time = "";
        int seconds = 0;
        int minutes = 0;
        int hours;
        hours = (int) (milliseconds / (1000 * 60 * 60));
        minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
        if (hours > 0) {
            time = time + hours + ":";
        }
        if (seconds < 10) {
            time = time + minutes + ":" + "0" + seconds;
        } else {
            time = time + minutes + ":" + seconds;
        }
        return String.valueOf(time);
    }

    /**
     * Sets audioUrl and prepares synchronously, which blocks the calling thread until the player
     * is ready. setDataSource needs a player in the idle state. Any exception is only printed,
     * which leaves playerIdle and the bar unchanged.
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

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playLabelView != null) {
            playLabelView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Computes the percentage in float before truncating: 45000 ms of 180000 ms gives 25. It
        // reposts only while playing, so the loop ends by itself after a pause or at completion.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // True only when the active network has a validated connection
    public boolean hasInternetConnection(Context context) {
        try {
            // Any exception, for example from a null context once the fragment is detached, ends
            // in the false return below.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return capabilities != null && (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void showMessage(String message){
        // Passes the root view, the fragment layout id and a short duration to AppUtils.
        AppUtils.showSnackbar(rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
