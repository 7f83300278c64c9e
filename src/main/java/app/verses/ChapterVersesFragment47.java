/*
 * Shows one verse of chapter eleven and plays its recording. The verse text and translation depend
 * on the saved language and the screen orientation, and the background depends on the saved theme.
 * Audio is streamed from a remote URL through one static MediaPlayer. A 150 ms handler loop keeps
 * the seek bar and time label in step with the player. The player, views and flags are static so
 * that the static playback methods can reach them from timers and completion callbacks, and they
 * always point at the views of the most recently created instance. The first play creates the
 * player; completion or pausing the fragment resets it to idle, and prepareMedia must reload it
 * before it plays again.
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

import app.common.util.text.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment47 extends Fragment {
    public View rootView;
    public TextView sanskritVerseView;
    public TextView englishVerseView;
    public ConstraintLayout chaptersLayout;
    public int orientation;
    public static SharedPreferences preferences;
    public ConstraintLayout playVerseLayout;
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView = null;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and until prepareMedia succeeds; while
     * true the player has no data source, so touches on the seek bar are ignored and the next
     * button press reloads it first.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * Mirrors the button icon rather than the player: true after a press that shows pause, and set
     * false on completion.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records a fixed fragment name in MainActivity on every view creation, whatever chapter
        // or verse this is.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // Only touches MainActivity.chaptersList when MainActivity.isTodayVerse is set.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play hint is only looked up outside landscape
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // The same private preferences file supplies the theme, night mode, language and auto-play
        // settings below.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode wins over the saved background. Background values 1 to 3 pick their own
        // drawable and player colour, and any other value, including 0 or 5, falls through to the
        // fourth set.
        int back = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (back == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (back == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (back == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A range of 0 to 100 makes the progress a percentage, which both updateProgress and the
        // seek math below assume.
        playSeekBar.setMax(100);

		audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F5.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in translation and hint.
        // Any other value, such as 3, gets the transliteration and English. In each pair the
        // landscape verse string puts the last two lines on one line.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            sanskritVerseView.setText((orientation == Configuration.ORIENTATION_LANDSCAPE) ? "\u0936\u094d\u0930\u0940\u092d\u0917\u0935\u093e\u0928\u0941\u0935\u093e\u091a |\n\u092a\u0936\u094d\u092f \u092e\u0947 \u092a\u093e\u0930\u094d\u0925 \u0930\u0942\u092a\u093e\u0923\u093f \u0936\u0924\u0936\u094b\u093d\u0925 \u0938\u0939\u0938\u094d\u0930\u0936: | \u0928\u093e\u0928\u093e\u0935\u093f\u0927\u093e\u0928\u093f \u0926\u093f\u0935\u094d\u092f\u093e\u0928\u093f \u0928\u093e\u0928\u093e\u0935\u0930\u094d\u0923\u093e\u0915\u0943\u0924\u0940\u0928\u093f \u091a ||\u096b||" : "\u0936\u094d\u0930\u0940\u092d\u0917\u0935\u093e\u0928\u0941\u0935\u093e\u091a |\n\u092a\u0936\u094d\u092f \u092e\u0947 \u092a\u093e\u0930\u094d\u0925 \u0930\u0942\u092a\u093e\u0923\u093f \u0936\u0924\u0936\u094b\u093d\u0925 \u0938\u0939\u0938\u094d\u0930\u0936: |\n\u0928\u093e\u0928\u093e\u0935\u093f\u0927\u093e\u0928\u093f \u0926\u093f\u0935\u094d\u092f\u093e\u0928\u093f \u0928\u093e\u0928\u093e\u0935\u0930\u094d\u0923\u093e\u0915\u0943\u0924\u0940\u0928\u093f \u091a ||\u096b||");
            if (language == 1) {
                // playTextView was only looked up in portrait, so every write to it is guarded by
                // the same orientation test.
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                englishVerseView.setText("\u092a\u094d\u0930\u092d\u0941 \u0928\u0947 \u0915\u0939\u093e, \u0939\u0947 \u092a\u093e\u0930\u094d\u0925! \u0905\u092c \u092e\u0947\u0930\u0940 \u0938\u092e\u0943\u0926\u094d\u0927\u093f \u0915\u094b \u0926\u0947\u0916\u094b, \u0905\u0932\u094c\u0915\u093f\u0915 \u0914\u0930 \u0935\u093f\u092d\u093f\u0928\u094d\u0928 \u0935\u0930\u094d\u0923\u094b\u0902 \u0915\u0947 \u0938\u093e\u0925 \u092e\u0947\u0930\u0947 \u0939\u091c\u093e\u0930\u094b\u0902 \u0930\u0942\u092a \u0926\u0947\u0916\u094b\u0902\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                englishVerseView.setText("\u0936\u094d\u0930\u0940\u092d\u0917\u0935\u093e\u0928 \u092e\u094d\u0939\u0923\u093e\u0932\u0947, \u0939\u0947 \u092a\u093e\u0930\u094d\u0925\u093e ! \u0906\u0924\u093e \u092e\u093e\u091d\u0947 \u0910\u0936\u094d\u0935\u0930\u094d\u092f \u092a\u0939\u093e, \u0905\u0932\u094c\u0915\u093f\u0915 \u0906\u0923\u093f \u0928\u093e\u0928\u093e \u0935\u0930\u094d\u0923\u093e\u0902\u0928\u0940 \u092f\u0941\u0915\u094d\u0924 \u0905\u0936\u0940 \u092e\u093e\u091d\u0940 \u0938\u0939\u0938\u094d\u0930\u093e\u0935\u0927\u0940 \u0930\u0942\u092a\u0947 \u092a\u0939\u093e. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            sanskritVerseView.setText((orientation == Configuration.ORIENTATION_LANDSCAPE) ? "\u015bhr\u012b-bhagav\u0101n uv\u0101cha\npa\u015bhya me p\u0101rtha r\u016bp\u0101\u1e47i \u015bhata\u015bho \u2019tha sahasra\u015bha\u1e25 n\u0101n\u0101-vidh\u0101ni divy\u0101ni n\u0101n\u0101-var\u1e47\u0101k\u1e5bit\u012bni cha" : "\u015bhr\u012b-bhagav\u0101n uv\u0101cha\npa\u015bhya me p\u0101rtha r\u016bp\u0101\u1e47i \u015bhata\u015bho \u2019tha sahasra\u015bha\u1e25\nn\u0101n\u0101-vidh\u0101ni divy\u0101ni n\u0101n\u0101-var\u1e47\u0101k\u1e5bit\u012bni cha");
            englishVerseView.setText("The Supreme Lord said: Behold, O Parth, my hundreds and thousands of wonderful forms of various shapes, sizes, and colors.");
        }

        if (mediaPlayer == null) {
            // Only started when no player exists yet, with 2000 ms total and 500 ms ticks; the
            // timer gets this fragment and is cancelled in onPause.
            countDownTimer = new ChapterElevenAutoPlayTimer5(this,2000, 500);
            countDownTimer.start();
        }
        // A player left from an earlier view is reloaded. It auto-plays only when IsAutoPlay
        // (default true) is on and ChapterElevenActivity.currentVerse equals 5.
        if (mediaPlayer != null) {
            // This expects the player to be idle; if it was not reset, setDataSource throws and
            // the exception is swallowed inside prepareMedia.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 5) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a validated network only a playing verse is toggled (paused); otherwise a
                // message in the saved language is shown instead.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist, so it is flipped
                    // back at the null check below if MediaPlayer.create returns null.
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
                    // getDuration is read after creation or preparation, when the length is known.
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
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
                    // The branch follows the player's real state, not the flag, so a pause removes
                    // the pending updater before the progress loop can post again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Completion advances MainActivity.selectedItem before resetting
                                // the player and restoring the play state.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int SELECT_LANGUAGE = preferences.getInt("SelectLanguage", 1);
                    if (SELECT_LANGUAGE == 1) {
                        showMessage(ChapterVersesFragment47.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    } else if (SELECT_LANGUAGE == 2) {
                        showMessage(ChapterVersesFragment47.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    } else {
                        showMessage(ChapterVersesFragment47.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A reset player has no duration, so seeking is only done on a player that is
                // loaded.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, so the remainder
                            // is dropped: a 45,250 ms track at progress 50 gives 452 × 50 = 22,600
                            // ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, which is what moves the thumb
                // and sets the progress read in the posted runnable.
                return false;
            }
        });
        return rootView;
    }

    public static void showMessage(ChapterVersesFragment47 chapterVersesFragment, String message) {
        // Shows the message through AppUtils with the short Snackbar length, on this fragment's
        // root view and the chapters layout id.
        AppUtils.showMessageOnView(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment cancels any pending auto-play countdown. A playing verse is reset
        // through onPlaybackComplete, so it stops, and the next play must reload the player.
        cancelCountDown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

	/**
	 * Assumes mediaPlayer has already been prepared. It flips playing instead of setting it, so it
	 * lands on true only when the flag was false, as onPlaybackComplete leaves it.
	 */
	public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        // Starts the 150 ms progress loop; the player must be started first, since updateProgress
        // only posts while it is playing.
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

    public static void cancelCountDown() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Hours appear only when above zero, and only seconds get a leading zero. For 3,725,000 ms:
     * hours 1, minutes 125,000 / 60,000 = 2, seconds 5,000 / 1,000 = 5, prefixed with "0". The
     * casts apply to the remainders before the divisions, so the results are whole units.
     */
    public static String formatTime(long milliseconds) {
        String durationTime = "";
        int hours = (int) (milliseconds / 3600000);
        if (hours > 0) durationTime = AppUtils.numberWithSuffix(hours, ":");
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) (milliseconds % 60000) / 1000;
        return AppUtils.concat(durationTime, minutes, ":", AppUtils.prefixedNumber((seconds < 10) ? "0" : "", seconds));
    }

    /**
     * Returns true only when the active network is validated for internet access. No active
     * network gives null capabilities and false. Any exception, such as one from a null context
     * when the fragment is detached, is printed and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                isConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    /**
     * setDataSource is accepted only in the idle state, which the reset in onPlaybackComplete
     * leaves the player in. Exceptions are printed and swallowed, and the seek bar is not zeroed.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One static runnable shared by every instance, so removeCallbacks anywhere cancels the
     * pending update. Each run posts the next one through updateProgress and then refreshes the
     * time label.
     */
    public static final Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to the idle state, dropping its data source; playerIdle records
        // that prepareMedia must run before the next start.
        mp.reset();
        playerIdle = true;
        // The updater is removed because a post already pending would otherwise query the reset
        // player.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // A fixed label in the same form formatTime gives for zero milliseconds.
        currentTimeView.setText("0:00");
    }

    /**
     * Only while playing does it set the bar and post the updater 150 ms later, so the loop stops
     * by itself once playback pauses or ends. The division is done in float: 9,000 ms of 45,000 ms
     * gives 0.2, then 20.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = mediaPlayer.getCurrentPosition();
            float duration = mediaPlayer.getDuration();
            progress = progress / duration;
            progress = progress * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
