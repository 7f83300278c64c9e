/*
 * Shows one verse in a language chosen from preferences, themes the screen, and drives one static
 * MediaPlayer that streams the verse audio from mediaUrl. The player, views, flags and handler are
 * static, so the static methods and timer classes can reach them without an instance; the view
 * fields hold whatever the latest onCreateView looked up. Playback starts from the play button, or
 * by autoplay after a startup countdown. While audio plays, progressUpdater re-posts itself every
 * 150 ms to move the seek bar. When audio ends or the screen pauses, onPlaybackComplete resets the
 * player and sets playerIdle, so the next play must call prepareMedia before start.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment97 extends Fragment {
    public View rootView;
    public TextView ten;
    public TextView ten2;
    public ConstraintLayout ten4;
    @SuppressLint("StaticFieldLeak")
    public static Button button;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Audio source for this verse. It is set in onCreateView and read by MediaPlayer.create on the
     * first tap, and by prepareMedia after a reset.
     */
    public static String mediaUrl;
    /**
     * Static, so a player that exists before this view is created is reused in onCreateView and
     * re-prepared with this mediaUrl instead of being created again.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True from the reset in onPlaybackComplete until prepareMedia succeeds. While it is true the
     * player has no source, so the click handler prepares it first and the seek listener ignores
     * touches. It starts false because MediaPlayer.create returns an already prepared player.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout ten6;
    public int newOrientation;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that first loads this
     * class. Every progress post and removal goes through it.
     */
    public static final Handler handler = new Handler();
    public static SharedPreferences preferences;
    /**
     * Runs 150 ms after each updateProgress call. Because it calls updateProgress again, it keeps
     * re-posting itself until the player stops playing or removeCallbacks drops it.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Update seek bar progress
            updateProgress();

            // Update current time text view
            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
        }
    };
    /**
     * UI play state, flipped by the click handler and by startPlayback. It picks the button icon,
     * while the real start or pause follows mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    /**
     * Kept static so that cancelCountDownTimer can stop the startup autoplay timer from onPause.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        // Views
        // Sanskrit
        ten = rootView.findViewById(R.id.sanskritVerseText);
        // English
        ten2 = rootView.findViewById(R.id.englishVerseText);

        newOrientation = getResources().getConfiguration().orientation;

        // The play label is not looked up in landscape, so every later use of playTextView is guarded
        // by this same orientation test or by a null check.
        if (newOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            // Text Views
            // Play
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        // Current Time
        currentTimeView = rootView.findViewById(R.id.currentTime);
        // Total Time
        totalDurationView = rootView.findViewById(R.id.totalDuration);

        // Seek bar
        seekBar = rootView.findViewById(R.id.playSeekBar);

        // Button
        button = rootView.findViewById(R.id.playVerseButton);

        // Layouts
        // Play layout
        ten6 = rootView.findViewById(R.id.playVerseLayout);
        ten6 = rootView.findViewById(R.id.playVerseLayout);

        // Fragment Layout
        ten4 = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Single preferences file for every setting this screen reads: Background, IsNightMode,
        // SelectLanguage and IsAutoPlay.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // App Background
        int ted = preferences.getInt("Background", 1);

        // Night mode takes priority over the Background choice. Values 1 to 3 each pick their own
        // drawable and player color, and any other value, such as 0 or 5, falls through to the
        // fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
            ten4.setBackgroundResource(R.drawable.back_5);
            ten6.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (ted == 1) {
            ten4.setBackgroundResource(R.drawable.back_1);
            ten6.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (ted == 2) {
            ten4.setBackgroundResource(R.drawable.back_2);
            ten6.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (ted == 3) {
            ten4.setBackgroundResource(R.drawable.back_3);
            ten6.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            ten4.setBackgroundResource(R.drawable.back_4);
            ten6.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is a percentage of the track, from 0 to 100, which matches updateProgress and
        // the seek arithmetic below.
        seekBar.setMax(100);
        mediaUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F27.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        newOrientation = getResources().getConfiguration().orientation;

        // Language: 1 = Hindi, 2 = Marathi, otherwise English
        int language = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse text; only the play label and the
        // translation differ between them. Landscape keeps both halves of the verse on one line,
        // and portrait splits them with a newline.
        switch (language) {
            case 1:
            case 2:
                if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ten.setText("\u0909\u091a\u094d\u091a\u0948:\u0936\u094d\u0930\u0935\u0938\u092e\u0936\u094d\u0935\u093e\u0928\u093e\u0902 \u0935\u093f\u0926\u094d\u0927\u093f \u092e\u093e\u092e\u092e\u0943\u0924\u094b\u0926\u094d\u092d\u0935\u092e\u094d | \u0910\u0930\u093e\u0935\u0924\u0902 \u0917\u091c\u0947\u0928\u094d\u0926\u094d\u0930\u093e\u0923\u093e\u0902 \u0928\u0930\u093e\u0923\u093e\u0902 \u091a \u0928\u0930\u093e\u0927\u093f\u092a\u092e\u094d ||\u0968\u096d||");
                } else {
                    ten.setText("\u0909\u091a\u094d\u091a\u0948:\u0936\u094d\u0930\u0935\u0938\u092e\u0936\u094d\u0935\u093e\u0928\u093e\u0902 \u0935\u093f\u0926\u094d\u0927\u093f \u092e\u093e\u092e\u092e\u0943\u0924\u094b\u0926\u094d\u092d\u0935\u092e\u094d |\n\u0910\u0930\u093e\u0935\u0924\u0902 \u0917\u091c\u0947\u0928\u094d\u0926\u094d\u0930\u093e\u0923\u093e\u0902 \u0928\u0930\u093e\u0923\u093e\u0902 \u091a \u0928\u0930\u093e\u0927\u093f\u092a\u092e\u094d ||\u0968\u096d||");
                }
                if (language == 1) {
                    if (newOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                    }
                    ten2.setText("\u0905\u092e\u0943\u0924\u092a\u094d\u0930\u093e\u092a\u094d\u0924\u0940 \u0915\u0947 \u0932\u093f\u090f \u0915\u093f\u092f\u0947 \u0917\u092f\u0947  \u0938\u092e\u0941\u0926\u094d\u0930\u092e\u0902\u0925\u0928 \u0938\u0947 \u0909\u0924\u094d\u092a\u0928\u094d\u0928 \u0939\u0941\u090f \u0918\u094b\u0921\u093c\u094b\u0902 \u092e\u0947\u0902 \u0938\u0947, \u092e\u0948\u0902 \u0909\u091a\u094d\u091a\u0948\u0936\u094d\u0930\u0935\u093e \u0939\u0942\u0901\u0964 \u092e\u0948\u0902 \u0917\u091c\u0947\u0902\u0926\u094d\u0930 \u092e\u0947\u0902 \u0910\u0930\u093e\u0935\u0924 \u0939\u0942\u0902 \u0914\u0930 \u092e\u0948\u0902 \u0907\u0902\u0938\u093e\u0928\u094b\u0902 \u092e\u0947\u0902 \u0930\u093e\u091c\u093e \u0939\u0942\u0902\u0964");
                } else {
                    if (newOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                    }
                    ten2.setText("\u0905\u092e\u0943\u0924\u092a\u094d\u0930\u093e\u092a\u094d\u0924\u0940\u0915\u0930\u093f\u0924\u093e \u0915\u0947\u0932\u0947\u0932\u094d\u092f\u093e \u0938\u092e\u0941\u0926\u094d\u0930\u092e\u0902\u0925\u0928\u093e\u0924\u0942\u0928 \u0909\u0924\u094d\u092a\u0928\u094d\u0928 \u091d\u093e\u0932\u0947\u0932\u094d\u092f\u093e \u0905\u0936\u094d\u0935\u093e\u0902\u092e\u0927\u0940\u0932 \u0905\u0936\u094d\u0935, \u0909\u091a\u094d\u091a\u0948\u0936\u094d\u0930\u0935\u093e \u092e\u0940\u091a \u0906\u0939\u0947. \u0917\u091c\u0947\u0902\u0926\u094d\u0930\u093e\u0902\u092e\u0927\u094d\u092f\u0947 \u0910\u0930\u093e\u0935\u0924 \u092e\u0940 \u0906\u0939\u0947 \u0906\u0923\u093f \u092e\u0928\u0941\u0937\u094d\u092f\u093e\u0902\u092e\u0927\u094d\u092f\u0947 \u0930\u093e\u091c\u093e \u092e\u0940 \u0906\u0939\u0947. ");
                }
                break;

            default:
                if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ten.setText("uchchai\u1e25\u015bhravasam a\u015bhv\u0101n\u0101\u1e41 viddhi m\u0101m am\u1e5bitodbhavam air\u0101vata\u1e41 gajendr\u0101\u1e47\u0101\u1e41 nar\u0101\u1e47\u0101\u1e41 cha nar\u0101dhipam");
                } else {
                    ten.setText("uchchai\u1e25\u015bhravasam a\u015bhv\u0101n\u0101\u1e41 viddhi m\u0101m am\u1e5bitodbhavam\nair\u0101vata\u1e41 gajendr\u0101\u1e47\u0101\u1e41 nar\u0101\u1e47\u0101\u1e41 cha nar\u0101dhipam");
                }

                if (newOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("Play This Verse");
                }
                ten2.setText("Amongst horses know me to be Ucchaihshrava, begotten from the churning of the ocean of nectar. I am Airavata amongst all lordly elephants, and the king amongst humans.");
                break;
        }

        // With no player yet, a 2000 ms countdown ticking every 500 ms is started; onPause cancels it
        // if the screen stops first.
        if (mediaPlayer == null) {
            // Initialize the countdown timer for 2 seconds with 500ms interval
            countDownTimer = new ChapterTenAutoPlayTimer3(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left from an earlier screen is re-prepared with this source and its duration
        // shown. Autoplay needs the setting on (default true) and currentVerse equal to 27.
        if (mediaPlayer != null) {
            // Prepare media
            prepareMedia();

            // Set total duration in text view
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true))
                if (ChapterTenActivity.currentVerse == 27)
                    startPlayback();
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a validated connection only a playing verse toggles (pauses); otherwise
                // only a message in the chosen language is shown.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Toggle play state
                    isPlaying = ((isPlaying) ? false : true);

                    // If mediaPlayer exist or not
                    if (mediaPlayer == null) {
                        // The first tap with no player creates it straight from the URL; later
                        // taps re-prepare the existing one after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(mediaUrl));
                    } else if (playerIdle) {
                        // Prepare media
                        prepareMedia();
                    }

                    // MediaPlayer.create returns null when it cannot load the source. In that case
                    // the toggle is undone and nothing else changes, so the next tap tries to
                    // create the player again.
                    if (mediaPlayer == null) {
                        isPlaying = ((isPlaying) ? false : true);
                        return;
                    }
                    // Set total duration in text view
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the toggled flag: when isPlaying is true the pause icon
                    // shows and the label is hidden.
                    if (isPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        button.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        button.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The action comes from the player's own state, not from the flag. A playing
                    // player pauses and its progress loop stops; otherwise start() runs and
                    // updateProgress restarts the loop.
                    if (mediaPlayer.isPlaying()) {
                        // Pause media
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // Start media play
                        mediaPlayer.start();

                        // Update seek bar
                        updateProgress();
                    }

                    // When media player completion listener complete
                    if (mediaPlayer != null) {
                        // Set again on every tap; each call replaces the earlier listener, so only
                        // one runs when the track ends. It advances MainActivity.selectedItem and
                        // then resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // Playback if end
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Uses the same language codes as the verse text: 1 and 2 get their own
                    // message, and any other value gets the English one.
                    switch (preferences.getInt("SelectLanguage", 1)) {
                        case 1:
                            showSnackbar(ChapterVersesFragment97.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                            break;

                        case 2:
                            showSnackbar(ChapterVersesFragment97.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                            break;

                        default:
                            showSnackbar(ChapterVersesFragment97.this, "Please Connect to Internet..");
                            break;
                    }
                }
            }
        });

        // Update seek bar position
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // After a reset the player has no source and getDuration cannot be used, so
                // touches are ignored until prepareMedia succeeds.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            int seekPos;
                            SeekBar sb = (SeekBar) view;

                            // Divides before it multiplies. A 200000 ms track gives 2000 ms per
                            // percent, so progress 37 seeks to 74000 ms. A 12345 ms track gives
                            // 123, so progress 100 lands at 12300 ms.
                            seekPos = mediaPlayer.getDuration() / 100;
                            seekPos = seekPos * sb.getProgress();

                            mediaPlayer.seekTo(seekPos);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, so it still moves its own thumb
                // and progress.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending autoplay so that it cannot fire after the screen has left the
        // foreground.
        cancelCountDownTimer();

        if (mediaPlayer != null) {
            // Playback if end
            if (mediaPlayer.isPlaying()) {
                // Pausing the screen ends playback completely: the player is reset and must be
                // prepared again. Unlike natural completion, this path does not advance
                // selectedItem.
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    // Autoplay
    public static void startPlayback() {
        // Flips the flag instead of setting it, so the flag is expected to be false on entry. The
        // caller must supply a prepared mediaPlayer and a button that has already been looked up.
        isPlaying = ((isPlaying) ? false : true);

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        button.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();

        // Update seek bar
        updateProgress();

        // When media player completes
        if (mediaPlayer != null) {
            // Same completion handling as the click path: advance selectedItem, then reset through
            // onPlaybackComplete.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Playback if end
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    // Cancel Autoplay
    public static void cancelCountDownTimer() {
        // Null until onCreateView starts a timer; cancelling a timer that has already finished has
        // no effect.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    // Format milliseconds as [h:]m:ss
    public static String formatTime(long millis) {
        // Example with 3723000 ms: hours 1, remainder 123000, minutes 2, seconds 3, giving 1:2:03.
        // 65000 ms gives 1:05. Only seconds are zero-padded, and the hours part is left out when
        // it is zero.
        int hours = (int) (millis / 3600000L);
        long remainder = millis % 3600000L;
        // The cast applies to remainder before the division, which cannot overflow because
        // remainder stays below 3600000.
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000L / 1000L);

        return (hours > 0 ? hours + ":" : "") + minutes + ":" + ((seconds < 10 ? "0" : "") + seconds);
    }

    // Display message
    public static void showSnackbar(ChapterVersesFragment97 chapterVersesFragment97, String text) {
        // Anchors the message to this fragment's root view and layout id, so rootView must already
        // be inflated.
        AppUtils.showMessage(chapterVersesFragment97.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }

    // Network check
    public boolean isNetworkAvailable(Context context) {
        // Counts as online only when the active network reports the VALIDATED capability. No
        // active network, missing capabilities or any exception all give false.
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * setDataSource is valid only on an idle player, such as one just reset by onPlaybackComplete,
     * and prepare() loads synchronously on the calling thread. On any exception the trace is
     * printed and playerIdle keeps its value, so the click handler tries again on the next tap.
     */
    public static void prepareMedia() {
        try {
            // Restart progress to zero after preparing

            // Prepare media
            mediaPlayer.setDataSource(mediaUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            // The prepared track plays from its start, so the bar returns to 0.
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Playback complete
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() returns the player to the idle state with no source, and playerIdle records this
        // for prepareMedia and the seek guard.
        mediaPlayer.reset();
        playerIdle = true;
        // Stops the 150 ms progress loop so that it never reads the reset player.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        button.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Update seek bar
    public static void updateProgress() {
        // Schedules the next update only while audio plays. At 30000 ms into a 120000 ms track,
        // progress becomes 25. The float cast keeps the ratio from truncating to 0.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration() * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
