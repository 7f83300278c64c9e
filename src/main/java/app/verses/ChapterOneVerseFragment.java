/*
 * Shows one verse with a streaming audio player whose state lives in static fields, so the player
 * outlives any single view and static helpers and timer classes can drive it. onCreateView binds
 * the views into those statics, applies the theme and language text, and either starts a
 * delayed-load timer or reuses a surviving player. Taps on the play button toggle the player, and
 * a 150 ms posted loop keeps the seek bar and time label moving. Pausing the fragment cancels the
 * timer and resets a playing player. The playerIdle flag then forces a reload before the next play
 * or seek.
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

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;

public class ChapterOneVerseFragment extends Fragment {

    /**
     * One player shared by every instance. It stays null until the timer or a play tap creates it,
     * and it is never released here, only reset.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True from resetPlayer until prepareMedia reloads the source; play taps and seeks check it
     * before touching the player.
     */
    private static boolean playerIdle = false;
    /**
     * Each onCreateView rebinds these to the newest view so static methods and timers update what
     * is on screen.
     */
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
    public View rootView;
    public static String audioUrl;
    public TextView sanskritTextView, englishTextView;
    public static final Handler handler = new Handler();
    public static SharedPreferences preferences;
    public int orientation;
    public ConstraintLayout chapterLayout, playVerseLayout;
    /**
     * Flipped on every play tap and by startPlayback, and decides the icon shown; resetPlayer
     * forces it back to false.
     */
    public static boolean isVersePlaying = false;
    public static CountDownTimer autoPlayTimer = null;
    /**
     * One step of the progress loop: updateSeekBar reposts this every 150 ms while playing, so
     * each run moves the bar and then the time label. It assumes a player exists, which holds
     * because the loop starts only after start().
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    public static void showSnackbar(ChapterOneVerseFragment fragment, String msg) {
        AppUtils.showSnackbar(fragment.rootView,
                R.id.chaptersFragmentLayout, msg,
                BaseTransientBottomBar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root is kept in a field because showSnackbar anchors on it.
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records the current fragment in a shared static, and hides the chapters list when the
        // today-verse flag is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape; every later use is either guarded by
        // orientation or null-checked.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // A range of 0–100 makes progress a percentage, the unit updateSeekBar writes and the seek
        // listener converts back to milliseconds.
        seekBar.setMax(100);

        // Stored statically so the timer classes can read IsAutoPlay; a missing Background key
        // counts as 1.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int bgIndex = preferences.getInt("Background", 1);

        // Night mode overrides the background choice. Values 1 to 3 pick their own drawable and
        // player colour, and any other index falls through to the fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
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


        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F44.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the same verse text but each gets its own label and translation;
        // any other value uses the romanised verse and English. The landscape strings keep the
        // verse on one line, while the others break it with a newline.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("\u0909\u0924\u094d\u0938\u0928\u094d\u0928\u0915\u0941\u0932\u0927\u0930\u094d\u092e\u093e\u0923\u093e\u0902 \u092e\u0928\u0941\u0937\u094d\u092f\u093e\u0923\u093e\u0902 \u091c\u0928\u093e\u0930\u094d\u0926\u0928 | \u0928\u0930\u0915\u0947\u093d\u0928\u093f\u092f\u0924\u0902 \u0935\u093e\u0938\u094b \u092d\u0935\u0924\u0940\u0924\u094d\u092f\u0928\u0941\u0936\u0941\u0936\u094d\u0930\u0941\u092e ||\u096a\u096a||");
            } else {
                sanskritTextView.setText("\u0909\u0924\u094d\u0938\u0928\u094d\u0928\u0915\u0941\u0932\u0927\u0930\u094d\u092e\u093e\u0923\u093e\u0902 \u092e\u0928\u0941\u0937\u094d\u092f\u093e\u0923\u093e\u0902 \u091c\u0928\u093e\u0930\u094d\u0926\u0928 |\n\u0928\u0930\u0915\u0947\u093d\u0928\u093f\u092f\u0924\u0902 \u0935\u093e\u0938\u094b \u092d\u0935\u0924\u0940\u0924\u094d\u092f\u0928\u0941\u0936\u0941\u0936\u094d\u0930\u0941\u092e ||\u096a\u096a||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishTextView.setText("\u0939\u0947 \u0915\u0943\u0937\u094d\u0923! \u092e\u0948\u0902\u0928\u0947 \u0917\u0941\u0930\u0941\u0936\u093f\u0937\u094d\u092f \u092a\u0930\u0902\u092a\u0930\u093e \u0915\u0947 \u092e\u093e\u0927\u094d\u092f\u092e \u0938\u0947 \u0938\u0941\u0928\u093e \u0939\u0948 \u0915\u093f \u091c\u094b \u0932\u094b\u0917 \u0935\u0902\u0936 \u092a\u0930\u0902\u092a\u0930\u093e \u0915\u094b \u0928\u0937\u094d\u091f \u0915\u0930\u0924\u0947 \u0939\u0948\u0902 \u0935\u0947 \u0939\u092e\u0947\u0936\u093e \u0915\u0947 \u0932\u093f\u090f \u0928\u0930\u0915 \u092e\u0947\u0902 \u0930\u0939\u0924\u0947 \u0939\u0948\u0902\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishTextView.setText("\u0939\u0947 \u0915\u0943\u0937\u094d\u0923! \u0917\u0941\u0930\u0941\u0936\u093f\u0937\u094d\u092f\u092a\u0930\u0902\u092a\u0930\u0947\u0926\u094d\u0935\u093e\u0930\u0947 \u092e\u0940 \u0905\u0938\u0947 \u0910\u0915\u0932\u0947 \u0906\u0939\u0947 \u0915\u0940,\u0915\u0941\u0933\u092a\u0930\u0902\u092a\u0930\u0947\u091a\u093e \u0935\u093f\u0927\u094d\u0935\u0902\u0938 \u0915\u0930\u0923\u093e\u0930\u0947 \u0928\u0930\u0915\u093e\u0924\u091a \u0928\u093f\u0924\u094d\u092f \u0928\u093f\u0935\u093e\u0938 \u0915\u0930\u0924\u093e\u0924.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("utsanna-kula-dharm\u0101\u1e47\u0101\u1e41 manu\u1e63hy\u0101\u1e47\u0101\u1e41 jan\u0101rdana narake \u2018niyata\u1e41 v\u0101so bhavat\u012btyanu\u015bhu\u015bhruma");
            } else {
                sanskritTextView.setText("utsanna-kula-dharm\u0101\u1e47\u0101\u1e41 manu\u1e63hy\u0101\u1e47\u0101\u1e41 jan\u0101rdana\nnarake \u2018niyata\u1e41 v\u0101so bhavat\u012btyanu\u015bhu\u015bhruma");
            }
            englishTextView.setText("O Janardan (Krishna), I have heard from the learned that those who destroy family traditions dwell in hell for an indefinite period of time.");
        }

        // Loading starts only after a 2000 ms delay and is cancelled in onPause; the 500 ms ticks do
        // nothing.
        if (mediaPlayer == null) {
            // Kept in the static field so cancelAutoPlayTimer can reach it; when a player already
            // exists the timer is skipped and the block below runs instead.
            autoPlayTimer = new ChapterOneVerse42AutoPlayTimer(this,
                    2000, 500);
            autoPlayTimer.start();
        }

        // A player left over from an earlier view is reloaded by prepareMedia. When auto-play is
        // on and verse 42 is current, it starts at once instead of waiting for a timer.
        if (mediaPlayer != null) {
            prepareMedia();
            String totalDuration = formatTime(mediaPlayer.getDuration());
            totalDurationView.setText(totalDuration);

            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterOneActivity.currentVerse == 42) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean networkAvailable = isNetworkAvailable(getContext());
                // Being online is required to load, but a player that is already playing can still
                // be paused offline.
                if (networkAvailable || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // Flipped before it is known that a player exists, so the flip is undone below
                    // if creation fails.
                    isVersePlaying = !isVersePlaying;

                    // create returns null when loading fails. A player left idle by a reset or
                    // completion is reloaded rather than rebuilt.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    String totalDuration = formatTime(mediaPlayer.getDuration());
                    totalDurationView.setText(totalDuration);

                    if (isVersePlaying) {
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

                    // The branch follows the player's real state, not isVersePlaying. Pausing also
                    // drops the pending progress update so the loop stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the 150 ms progress loop, which only runs while the player
                        // reports playing.
                        updateSeekBar();
                    }
                    if (mediaPlayer != null) {
                        // The listener is replaced on each tap. On completion it bumps
                        // MainActivity.selectedItem and resets, leaving playerIdle true so the
                        // next tap reloads.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mplayer) {
                                // Reset the player when playback is complete
                                MainActivity.selectedItem += 1;
                                resetPlayer(mplayer);
                            }

                        });
                    }
                } else {
                    // The message language follows the same 1, 2 or other split as the verse text.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if(selectedLanguage==1){
                        showSnackbar(ChapterOneVerseFragment.this,"\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    }else if(selectedLanguage==2){
                        showSnackbar(ChapterOneVerseFragment.this,"\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    }else{
                        showSnackbar(ChapterOneVerseFragment.this,"Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeks are skipped with no player or an idle one, since MediaPlayer cannot seek
                // before its source is prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int seekValue = seekBar.getProgress();
                            // Integer steps of one percent. For example, duration 95,550 ms gives
                            // 955 per step, so progress 40 seeks to 38,200 ms and progress 100 to
                            // 95,500 ms, 50 ms short of the end.
                            int newPosition = seekValue * (mediaPlayer.getDuration() / 100);
                            mediaPlayer.seekTo(newPosition);
                            long currentTime = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentTime));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // its progress.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops a pending load from firing after the fragment leaves. Only a playing
        // player is reset; a paused one is left as it is.
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }

    }

    /**
     * Entry point for auto-play from onCreateView and the timer classes. Callers check that a
     * player exists first. It flips isVersePlaying, shows the pause icon, starts audio and the
     * progress loop, and installs the same completion handling as a play tap.
     */
    public static void startPlayback() {
        isVersePlaying = !isVersePlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mplayer) {
                    // Reset the player when playback is complete
                    MainActivity.selectedItem += 1;
                    resetPlayer(mplayer);
                }

            });
        }

    }

    public static void cancelAutoPlayTimer() {
        // Does nothing when no timer was ever created.
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into h, m, s. For example, 65,000 gives "1:05", and 3,725,000 gives
     * hours 1, minutes 2, seconds 5, i.e. "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        StringBuilder formattedTime = new StringBuilder();
        // Hours appear only when nonzero; minutes are never zero-padded, and only seconds below 10
        // get a leading zero.
        if (hours > 0) {
            formattedTime.append(hours).append(":");
        }
        formattedTime.append(minutes).append(":")
                .append(seconds < 10 ? "0" : "").append(seconds);

        return formattedTime.toString();
    }

    /**
     * Expects the player in its idle state after reset. setDataSource then a blocking prepare
     * makes it playable again. If either throws, the trace is printed and playerIdle keeps its old
     * value, so a later tap tries again.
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
        isVersePlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateSeekBar() {
        // The loop continues only while the player reports playing. The float cast keeps the ratio
        // from truncating to 0; for example, 30,000 of 120,000 ms gives 25.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts as connected only if the active network is validated, not merely attached. No active
     * network yields null capabilities and so false, and any exception also leaves false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
            connected = nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }
}
