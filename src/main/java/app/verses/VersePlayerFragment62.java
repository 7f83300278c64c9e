/*
 * Shows one verse with an audio player. onCreateView picks a background from saved preferences and
 * fills the verse and translation texts by the SelectLanguage setting and screen orientation. It
 * then wires a play button and a seek bar to a single MediaPlayer kept in static fields. The
 * player, the views it updates, the Handler and the playing and idle flags are all static, so they
 * outlive any one fragment view and can also be reached by the countdown timer created here. The
 * play button, completion listener, resetPlayer and prepareMedia move the player between playing,
 * paused and idle, where idle means reset and needing prepareMedia before the next start, and
 * while audio plays updateProgress and progressRunnable repost each other every 150 ms.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

public class VersePlayerFragment62 extends Fragment {

    /**
     * Shared by every instance of this fragment and by the timer; it stays null until the timer or
     * the first accepted play press creates it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer after it resets the player, meaning a data source must be set and
     * prepared again before start; prepareMedia clears it, and the seek listener ignores touches
     * while it is set.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playLayout;
    /**
     * Set on every onCreateView and read by prepareMedia and by the play button when it creates
     * the player.
     */
    public static String audioUrl;
    public View rootView;
    public ConstraintLayout contentLayout;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Each run moves the seek bar through updateProgress, which reposts this runnable only while
     * the player is playing, so the loop ends by itself once playback stops; removeCallbacks drops
     * a pending run early.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks what the button shows: it is flipped on each accepted press and by autoPlay, and
     * cleared by resetPlayer.
     */
    public static boolean playing = false;
    /**
     * Held statically so cancelTimer can stop it from onPause.
     */
    public static CountDownTimer countDownTimer = null;
    public int orientation;

    public VersePlayerFragment62(){}

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Inflated without attaching, since the fragment host adds the returned view itself.
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the saved Background value. Values 1, 2 and 3 select matching
        // background and player colours, and any other number falls through to the fourth pair; 1
        // applies when nothing is stored.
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


        // The bar works in percent: updateProgress writes 0 to 100 and the seek listener turns
        // that back into milliseconds, so both depend on this maximum.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/ChapterThree%2F31.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 each set their own escaped verse, label and translation texts, and any
        // other value gets a transliteration with an English translation. Landscape keeps the two
        // verse halves on one line, while portrait breaks them with a newline.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (language == 1) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritText.setText("\u092f\u0947 \u092e\u0947 \u092e\u0924\u092e\u093f\u0926\u0902 \u0928\u093f\u0924\u094d\u092f\u092e\u0928\u0941\u0924\u093f\u0937\u094d\u0920\u0928\u094d\u0924\u093f \u092e\u093e\u0928\u0935\u093e: | \u0936\u094d\u0930\u0926\u094d\u0927\u093e\u0935\u0928\u094d\u0924\u094b\u093d\u0928\u0938\u0942\u092f\u0928\u094d\u0924\u094b \u092e\u0941\u091a\u094d\u092f\u0928\u094d\u0924\u0947 \u0924\u0947\u093d\u092a\u093f \u0915\u0930\u094d\u092e\u092d\u093f: ||\u0969\u0967||");
                } else {
                    sanskritText.setText("\u092f\u0947 \u092e\u0947 \u092e\u0924\u092e\u093f\u0926\u0902 \u0928\u093f\u0924\u094d\u092f\u092e\u0928\u0941\u0924\u093f\u0937\u094d\u0920\u0928\u094d\u0924\u093f \u092e\u093e\u0928\u0935\u093e: |\n\u0936\u094d\u0930\u0926\u094d\u0927\u093e\u0935\u0928\u094d\u0924\u094b\u093d\u0928\u0938\u0942\u092f\u0928\u094d\u0924\u094b \u092e\u0941\u091a\u094d\u092f\u0928\u094d\u0924\u0947 \u0924\u0947\u093d\u092a\u093f \u0915\u0930\u094d\u092e\u092d\u093f: ||\u0969\u0967||");
                }
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                englishText.setText("\u091c\u094b \u0932\u094b\u0917 \u092e\u0947\u0930\u0947 \u0906\u0926\u0947\u0936 \u0915\u0947 \u0905\u0928\u0941\u0938\u093e\u0930 \u0905\u092a\u0928\u0947 \u0915\u0930\u094d\u092e \u0915\u0930\u0924\u0947 \u0939\u0948\u0902 \u0914\u0930 \u092c\u093f\u0928\u093e \u0918\u0943\u0923\u093e \u0915\u0947 \u0935\u093f\u0936\u094d\u0935\u093e\u0938\u0938\u0947 \u0907\u0928 \u0936\u093f\u0915\u094d\u0937\u093e\u0913\u0902 \u0915\u093e \u092a\u093e\u0932\u0928 \u0915\u0930\u0924\u0947 \u0939\u0948\u0902, \u0909\u0928\u094d\u0939\u0947\u0902 \u0938\u0915\u093e\u092e \u0915\u0930\u094d\u092e \u0915\u0947 \u092c\u0902\u0927\u0928 \u0938\u0947 \u092e\u0941\u0915\u094d\u0924 \u0915\u093f\u092f\u093e \u091c\u093e\u0924\u093e \u0939\u0948\u0964");
            } else if (language == 2) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritText.setText("\u092f\u0947 \u092e\u0947 \u092e\u0924\u092e\u093f\u0926\u0902 \u0928\u093f\u0924\u094d\u092f\u092e\u0928\u0941\u0924\u093f\u0937\u094d\u0920\u0928\u094d\u0924\u093f \u092e\u093e\u0928\u0935\u093e: | \u0936\u094d\u0930\u0926\u094d\u0927\u093e\u0935\u0928\u094d\u0924\u094b\u093d\u0928\u0938\u0942\u092f\u0928\u094d\u0924\u094b \u092e\u0941\u091a\u094d\u092f\u0928\u094d\u0924\u0947 \u0924\u0947\u093d\u092a\u093f \u0915\u0930\u094d\u092e\u092d\u093f: ||\u0969\u0967||");
                } else {
                    sanskritText.setText("\u092f\u0947 \u092e\u0947 \u092e\u0924\u092e\u093f\u0926\u0902 \u0928\u093f\u0924\u094d\u092f\u092e\u0928\u0941\u0924\u093f\u0937\u094d\u0920\u0928\u094d\u0924\u093f \u092e\u093e\u0928\u0935\u093e: |\n\u0936\u094d\u0930\u0926\u094d\u0927\u093e\u0935\u0928\u094d\u0924\u094b\u093d\u0928\u0938\u0942\u092f\u0928\u094d\u0924\u094b \u092e\u0941\u091a\u094d\u092f\u0928\u094d\u0924\u0947 \u0924\u0947\u093d\u092a\u093f \u0915\u0930\u094d\u092e\u092d\u093f: ||\u0969\u0967||");
                }
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                englishText.setText("\u091c\u0947 \u0915\u094b\u0923\u0940 \u092e\u093e\u091d\u094d\u092f\u093e \u0906\u0926\u0947\u0936\u093e\u0928\u0941\u0938\u093e\u0930 \u0906\u092a\u0932\u0947 \u0915\u0930\u094d\u092e \u0915\u0930\u0924\u093e\u0924 \u0906\u0923\u093f \u092f\u093e \u0909\u092a\u0926\u0947\u0936\u093e\u0902\u091a\u0947 \u0926\u094d\u0935\u0947\u0937\u0930\u0939\u093f\u0924 \u0939\u094b\u090a\u0928 \u0936\u094d\u0930\u0926\u094d\u0927\u0947\u0928\u0947 \u0905\u0928\u0941\u0938\u0930\u0928 \u0915\u0930\u0924\u093e\u0924 \u0924\u0947 \u0938\u0915\u093e\u092e \u0915\u0930\u094d\u092e\u093e\u091a\u094d\u092f\u093e \u092c\u0902\u0927\u0928\u093e\u0924\u0942\u0928 \u092e\u0941\u0915\u094d\u0924 \u0939\u094b\u0924\u093e\u0924. ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("ye me matam ida\u1e41 nityam anuti\u1e63h\u1e6dhanti m\u0101nav\u0101\u1e25 \u015bhraddh\u0101vanto \u2019nas\u016byanto muchyante te \u2019pi karmabhi\u1e25");
            } else {
                sanskritText.setText("ye me matam ida\u1e41 nityam anuti\u1e63h\u1e6dhanti m\u0101nav\u0101\u1e25\n\u015bhraddh\u0101vanto \u2019nas\u016byanto muchyante te \u2019pi karmabhi\u1e25");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabel.setText("Play This Verse");
            englishText.setText("Those who abide by these teachings of mine, with profound faith and free from cavil, are released from the bondage of karma.");
        }

        if (mediaPlayer == null) {
            // Created only when no static player exists yet. After 2 s it creates the player and
            // autoplays if IsAutoPlay is on and currentPage is 31.
            countDownTimer = new ChapterThreeVerse31Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left by an earlier view is loaded again and its duration shown. Autoplay then
        // starts only when IsAutoPlay, default true, is on and ChapterThreeActivity.currentPage is
        // 31.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true))
                if (ChapterThreeActivity.currentPage == 31)
                    autoPlay();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline presses are refused with a message in the selected language, except
                // while audio is playing, so playback can still be paused with no connection.
                if (!isOnline(getContext()) && !(mediaPlayer != null && mediaPlayer.isPlaying())) {
                    int messageLanguage = preferences.getInt("SelectLanguage", 1);
                    if (messageLanguage == 1)
                        showMessage(VersePlayerFragment62.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    else if (messageLanguage == 2)
                        showMessage(VersePlayerFragment62.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    else
                        showMessage(VersePlayerFragment62.this, "Please Connect to Internet..");
                } else {
                    // playing is flipped before the player is checked so the icon can follow it;
                    // if MediaPlayer.create returns null, the flip is undone and nothing else
                    // changes. An idle player left by resetPlayer is given its source and prepared
                    // again first.
                    playing = !playing;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playLabel != null)
                            playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null)
                            playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The real pause or start follows the player's own state rather than playing;
                    // pausing also drops any pending progress run so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion the shared MainActivity.selectedItem counter goes up by
                        // one and the player is reset to idle, so the next press reloads the
                        // audio.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }

                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored until the player exists and is not idle, since a reset
                // player has no source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is split into 100 steps before multiplying: 180,000 ms
                            // gives 1,800 ms per step, so progress 40 seeks to 72,000 ms. The
                            // remainder of the integer division is dropped.
                            int playPosition = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPosition);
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


    /**
     * Progress is zeroed after loading. Any exception from setDataSource or prepare is only
     * printed, and the player keeps whatever state it had.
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

    public static void updateProgress() {
        // For example, at 45,000 ms of 180,000 ms the float ratio is 0.25, giving progress 25; the
        // cast comes after multiplying, so fractions of a percent are dropped. The next run is
        // posted 150 ms later only while playing.
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Hours appear only when nonzero and minutes are not padded: 65,000 ms gives 1:05, 3,725,000
     * ms gives 1:2:05 and 0 gives 0:00.
     */
    public static String formatTime(long milliseconds) {
        String timeString = "";
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hours > 0)
            timeString = hours + ":";
        timeString = timeString + minutes + ":";
        timeString = timeString + ((seconds < 10) ? "0" : "") + seconds;
        return timeString;
    }

    /**
     * Returns the given player to the idle state, with no source, and puts every static view and
     * flag back to the stopped look. The completion listeners and onPause pass the static player
     * here.
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        {
            mediaPlayer.reset();
            playerIdle = true;
            handler.removeCallbacks(progressRunnable);
            playing = false;
            if (playLabel != null)
                playLabel.setVisibility(View.VISIBLE);
            seekBar.setProgress(0);
            playButton.setBackgroundResource(R.drawable.ic_play);
            currentTimeView.setText("0:00");
        }
    }

    /**
     * Starts the static player, which must already exist and be prepared, without the online check
     * or create step of the button path. It then shows the pause icon, starts the progress loop
     * and installs the same completion listener as the button.
     */
    public static void autoPlay() {

        playing = !playing;
        if (playLabel != null)
            playLabel.setVisibility(View.INVISIBLE);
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
     * The pending timer is cancelled so its delayed autoplay does not run after the fragment is
     * left, and a playing player is reset to idle; a paused one is left as it is.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null)
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Needs a fragment whose view has been created, since the bar is made on its root view and
     * anchored to the chapters layout.
     */
    public static void showMessage(VersePlayerFragment62 fragment, String message) {
        Snackbar snackbar = Snackbar.make(fragment.rootView, message, Snackbar.LENGTH_SHORT);
        snackbar.setAnchorView(R.id.chaptersFragmentLayout);
        snackbar.show();
    }

    /**
     * Counts as online only when the active network reports the validated capability. With no
     * active network the capabilities are null and the result is false, and any exception is
     * printed and also yields false.
     */
    public boolean isOnline(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null)
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                    isConnected = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
