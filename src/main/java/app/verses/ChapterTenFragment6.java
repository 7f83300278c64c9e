/*
 * Shows one verse with a player that streams its recitation. onCreateView binds the views into
 * static fields, applies the theme from preferences and sets the verse texts for the chosen
 * language. It then either starts an auto-play timer or re-prepares an existing player. Playback
 * state is static and shared with the timer class. The play button toggles the player, and
 * completion or onPause calls onPlaybackComplete, which resets the player and sets playerIdle so
 * that the next start goes through prepareMedia. While audio plays, updateProgress and
 * progressUpdater repost each other on the handler every 150 ms to move the seek bar.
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

import app.common.ui.util.UiHelpers;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterTenFragment6 extends Fragment {
    /**
     * This is the UI's notion of playback, used to pick the button icon. It is flipped by the
     * button and by startPlayback and forced to false by onPlaybackComplete, rather than read from
     * the player.
     */
    public static boolean isPlaying = false;
    public static MediaPlayer mediaPlayer;
    /**
     * This is true after reset(), when the player has no data source. While it is set, the button
     * re-prepares before starting, and touches on the seek bar are ignored.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * The views are static so that the static helpers and the timer class can reach them without a
     * fragment instance, and each onCreateView rebinds them.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public static CountDownTimer autoPlayTimer = null;
    public static SharedPreferences preferences;
    /**
     * Built with the no-argument constructor, so it runs posted work on the looper of the thread
     * that initialises this class.
     */
    public static final Handler handler = new Handler();
    public View rootView;
    public int orientation;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public TextView sanskritText;
    public TextView englishText;
    /**
     * Each run moves the bar through updateProgress, which reposts this runnable 150 ms later only
     * while the player is playing. The loop ends on pause, on completion, or when the callbacks
     * are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle b) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The label is looked up only outside landscape, so later code either checks the
        // orientation or checks it for null before touching it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode takes priority over the chosen background, and any value other than 1, 2 or 3
        // falls through to the fourth theme.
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

        // The bar works in percent, which matches both the progress formula in updateProgress and
        // the seek formula in the touch listener.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F33.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 share the same verse text and differ only in the label and the
        // translation, while any other value shows the transliteration and English. Portrait
        // inserts a line break between the two halves, and landscape keeps one line.
        switch (preferences.getInt("SelectLanguage", 1)) {
            case 1:
            case 2:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritText.setText("\u0905\u0915\u094d\u0937\u0930\u093e\u0923\u093e\u092e\u0915\u093e\u0930\u094b\u093d\u0938\u094d\u092e\u093f \u0926\u094d\u0935\u0928\u094d\u0926\u094d\u0935: \u0938\u093e\u092e\u093e\u0938\u093f\u0915\u0938\u094d\u092f \u091a | \u0905\u0939\u092e\u0947\u0935\u093e\u0915\u094d\u0937\u092f: \u0915\u093e\u0932\u094b \u0927\u093e\u0924\u093e\u0939\u0902 \u0935\u093f\u0936\u094d\u0935\u0924\u094b\u092e\u0941\u0916: ||\u0969\u0969||");
                } else {
                    sanskritText.setText("\u0905\u0915\u094d\u0937\u0930\u093e\u0923\u093e\u092e\u0915\u093e\u0930\u094b\u093d\u0938\u094d\u092e\u093f \u0926\u094d\u0935\u0928\u094d\u0926\u094d\u0935: \u0938\u093e\u092e\u093e\u0938\u093f\u0915\u0938\u094d\u092f \u091a |\n\u0905\u0939\u092e\u0947\u0935\u093e\u0915\u094d\u0937\u092f: \u0915\u093e\u0932\u094b \u0927\u093e\u0924\u093e\u0939\u0902 \u0935\u093f\u0936\u094d\u0935\u0924\u094b\u092e\u0941\u0916: ||\u0969\u0969||");
                }

                if (preferences.getInt("SelectLanguage", 1) == 1) {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                    }
                    englishText.setText("\u092e\u0948\u0902 \u0938\u092d\u0940 \u0905\u0915\u094d\u0937\u0930\u094b\u0902 \u092e\u0947\u0902 '\u0905'\u0915\u093e\u0930 \u0939\u0942\u0902 \u0914\u0930 \u0938\u092e\u093e\u0938 \u092e\u0947\u0902 \u0926\u094d\u0935\u0902\u0926\u094d\u0935 \u0938\u092e\u093e\u0938 \u092e\u0948\u0902 \u0939\u0942\u0901\u0964 \u092e\u0948\u0902 \u0905\u0935\u093f\u0928\u093e\u0936\u0940 \u0915\u093e\u0932 \u0939\u0942\u0901 \u0914\u0930 \u0930\u091a\u0928\u093e\u0915\u093e\u0930\u094b\u0902 \u092e\u0947\u0902 \u092c\u094d\u0930\u0939\u094d\u092e \u0939\u0942\u0901\u0964");
                } else {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                    }
                    englishText.setText("\u0905\u0915\u094d\u0937\u0930\u093e\u0902\u092e\u0927\u094d\u092f\u0947 '\u0905'\u0915\u093e\u0930 \u092e\u0940 \u0906\u0939\u0947 \u0906\u0923\u093f \u0938\u092e\u093e\u0938\u093e\u0902\u092e\u0927\u094d\u092f\u0947 \u0926\u094d\u0935\u0902\u0926\u094d\u0935 \u0938\u092e\u093e\u0938 \u092e\u0940 \u0906\u0939\u0947. \u0905\u0935\u093f\u0928\u093e\u0936\u0940 \u0915\u093e\u0933 \u092e\u0940 \u0906\u0939\u0947 \u0906\u0923\u093f \u0938\u0943\u0937\u094d\u091f\u0940\u0915\u0930\u094d\u0924\u094d\u092f\u093e\u0902\u092e\u0927\u094d\u092f\u0947 \u092c\u094d\u0930\u0939\u094d\u092e\u0926\u0947\u0935 \u092e\u0940 \u0906\u0939\u0947. ");
                }
                break;
            default: {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritText.setText("ak\u1e63har\u0101\u1e47\u0101m a-k\u0101ro \u2019smi dvandva\u1e25 s\u0101m\u0101sikasya cha aham ev\u0101k\u1e63haya\u1e25 k\u0101lo dh\u0101t\u0101ha\u1e41 vi\u015bhvato-mukha\u1e25");
                } else {
                    sanskritText.setText("ak\u1e63har\u0101\u1e47\u0101m a-k\u0101ro \u2019smi dvandva\u1e25 s\u0101m\u0101sikasya cha\naham ev\u0101k\u1e63haya\u1e25 k\u0101lo dh\u0101t\u0101ha\u1e41 vi\u015bhvato-mukha\u1e25");
                }

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("Play This Verse");
                }
                englishText.setText("I am the beginning \u201cA\u201d amongst all letters; I am the dual word in grammatical compounds. I am the endless Time, and amongst creators I am Brahma.");
                break;
            }
        }

        if (mediaPlayer == null) {
            // Creates the player and starts auto-play after a short delay
            autoPlayTimer = new ChapterTenAutoPlayTimer9(this, 2000L, 500L);

            autoPlayTimer.start();
        }

        // When a player already exists, it is prepared again here, and auto-play runs only when
        // ChapterTenActivity.currentVerse is 33.
        if (mediaPlayer != null) {
            // prepareMedia catches its own exceptions, so the lines after it run with whatever
            // state the player ended in.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)
                    && ChapterTenActivity.currentVerse == 33) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens offline except a message or pausing a playing verse, because the
                // audio is streamed from audioUrl.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist, then flipped back
                    // below if creation failed, so the icon state is left as it was.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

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

                    // The player's real state, not isPlaying, decides between pause and start.
                    // Pausing removes the pending updater so the progress loop stops, and starting
                    // calls updateProgress to begin it again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is attached again on every press. On completion it advances
                        // MainActivity.selectedItem and then resets the player and the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The message language follows the same SelectLanguage mapping used for the
                    // verse text: 1, 2 or anything else.
                    switch (preferences.getInt("SelectLanguage", 1)) {
                        case 1: {
                            showMessage(ChapterTenFragment6.this, "कृपया इंटरनेट से कनेक्ट करें");
                            break;
                        }
                        case 2: {
                            showMessage(ChapterTenFragment6.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                            break;
                        }
                        default:
                            showMessage(ChapterTenFragment6.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // Integer division comes first. For example, a 184,500 ms track gives
                            // 1,845 ms per percent, so progress 50 seeks to 92,250 ms. The dropped
                            // remainder means 100 lands up to 99 ms before the end.
                            int startTime = (duration /100) * ((SeekBar) v).getProgress();

                            mediaPlayer.seekTo(startTime);

                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // the thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling here stops the timer from starting audio after the fragment has gone into the
        // background.
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // This resets a playing player, so when the view is created again the non-null player
            // goes through prepareMedia before it can play.
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Only an active network with the validated capability counts as available. Any exception,
     * such as one caused by a null context, leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean is = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();

            NetworkCapabilities nwi = cm.getNetworkCapabilities(network);

            if (nwi != null && nwi.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                is = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return is;
    }

    /**
     * Called to auto-play an already prepared player. It flips isPlaying instead of setting it, so
     * it expects the flag to be false beforehand, and it needs mediaPlayer and playButton to be
     * bound.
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
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Hours appear only when they are non-zero, seconds are padded to two digits and minutes are
     * not. For example, 65,000 ms gives "1:05", and 3,725,000 ms gives hours 1, minutes 2 and
     * seconds 5, which is "1:2:05".
     */
    public static String formatTime(long timeInMills) {
        String timer = "";

        int hours = (int) (timeInMills / (1000 * 60 * 60));
        int mins = (int) (timeInMills % (1000 * 60 * 60)) / (1000 * 60);
        int secs = (int) ((timeInMills % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (hours > 0) {
            timer = hours + ":";
        }

        String secsFinal = "";

        if (secs < 10) {
            secsFinal += 0;
        }

        secsFinal += secs;
        timer += (mins + ":" + secsFinal);

        return timer;
    }

    // Resets the player and the playback controls
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() returns the player to the idle state without a data source. The same object
        // stays in mediaPlayer, so later starts re-prepare it instead of creating a new one.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;

        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Sets audioUrl as the source and prepares synchronously. If either step throws, playerIdle
     * stays true, so the next press tries again.
     */
    public static void prepareMedia(){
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
        if (mediaPlayer.isPlaying()) {
            // The division is done in float so that fractions do not truncate to zero. For
            // example, 46,125 ms of 184,500 ms gives 0.25, which becomes 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition()
                    / mediaPlayer.getDuration()) * 100);

            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showMessage(ChapterTenFragment6 context, String message) {
        UiHelpers.showSnackbar(context.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
