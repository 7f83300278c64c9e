/*
 * Shows one verse with its translation and plays its audio from a remote URL. A single MediaPlayer
 * keeps a play/pause button, a seek bar and elapsed/total time labels in step. onCreateView picks
 * the theme and verse text from SharedPreferences, then either starts a countdown timer when no
 * player exists yet or prepares the existing player and may autoplay. The views, player, playing
 * flag and idle flag are all static, so the static methods act on whichever instance last ran
 * onCreateView. While audio plays, progressUpdater reposts itself every 150 ms, and resetPlayer
 * marks the player idle so the next play must go through prepareMedia.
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

import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment136 extends Fragment {

    /**
     * The seek bar runs from 0 to this value, so its progress is a percentage of the track's
     * duration.
     */
    private static final int FULL_PERCENT = 100;
    /**
     * Shared by every instance; progressUpdater is posted and removed here, so removeCallbacks on
     * this handler stops the progress loop.
     */
    public static final Handler handler = new Handler();
    private static final int MILLISECONDS_IN_HOUR = 3600000;
    private static final int MILLISECONDS_IN_MINUTE = 60000;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    public static SharedPreferences preferences;
    /**
     * Each tick calls updateProgress, which reposts this runnable only while the player is
     * playing, then refreshes the elapsed-time label. The loop therefore ends by itself once
     * playback pauses or stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long playerPosition = mediaPlayer.getCurrentPosition();
            TextView textView = currentTimeView;
            String timeFormat = formatTime(playerPosition);
            textView.setText(timeFormat);
        }
    };
    /**
     * Tracks the button's play/pause state; it is flipped rather than set in several places, so
     * every path that changes playback must keep it in step with the icon.
     */
    public static boolean playing = false;
    /**
     * Created only when onCreateView finds no player, and cancelled in onPause through
     * cancelTimer.
     */
    public static CountDownTimer countDownTimer = null;
    public View rootView;
    public TextView englishVerseTextView, sanskritVerseTextView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;

    public VersePlayerFragment136() {
    }

    public static void showMessage(VersePlayerFragment136 fragment136, String message) {
        AppUtils.showSnackbar(fragment136.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by resetPlayer, because MediaPlayer.reset returns the player to its idle state,
     * where it needs a data source and prepare before it can start again; cleared only when
     * prepareMedia succeeds.
     */
    private static boolean playerIdle = false;

    /**
     * Flips the playing flag, hides the prompt and shows the pause icon, then starts audio and the
     * progress loop. The completion listener advances MainActivity.selectedItem and returns the
     * player to idle, so the next play has to prepare again.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mPlayer);
                }
            });
        }
    }

    /**
     * Runs only for a selected page with an existing player that is not already playing; it
     * reloads the source, rewinds to 0 and starts.
     */
    public static void playFromStart(boolean isPagerSelected) {
        if (isPagerSelected && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMedia();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The static view fields below are replaced with this instance's views, so the static
        // playback methods act on this layout from now on.
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape playTextView is left unchanged, which is why the code guards it with null
        // checks or orientation checks before use.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundId = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode wins over the stored background choice; otherwise values 1 to 3 pick their
        // own drawable and colour, and 4 or any unknown value falls through to the fourth set.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            switch (backgroundId) {
                case 1:
                    chaptersLayout.setBackgroundResource(R.drawable.back_1);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
                    break;
                case 2:
                    chaptersLayout.setBackgroundResource(R.drawable.back_2);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
                    break;
                case 3:
                    chaptersLayout.setBackgroundResource(R.drawable.back_3);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
                    break;
                case 4:
                default:
                    chaptersLayout.setBackgroundResource(R.drawable.back_4);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        playSeekBar.setMax(FULL_PERCENT);
        // initialize audio url.:
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F3.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        // setting sanskrit and english text...
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the same verse text and differ only in translation and play prompt;
        // any other value uses the default branch's text.
        switch (preferences.getInt("SelectLanguage", 1)) {
            case 1:
            case 2:
                // The landscape and portrait strings differ only in line breaks, so the verse
                // wraps to suit the wider screen.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritVerseTextView.setText("\u0936\u094d\u0930\u0940\u092d\u0917\u0935\u093e\u0928\u0941\u0935\u093e\u091a |\n\u0932\u094b\u0915\u0947\u093d\u0938\u094d\u092e\u093f\u0928\u094d\u0926\u094d\u0935\u093f\u0935\u093f\u0927\u093e \u0928\u093f\u0937\u094d\u0920\u093e \u092a\u0941\u0930\u093e \u092a\u094d\u0930\u094b\u0915\u094d\u0924\u093e \u092e\u092f\u093e\u0928\u0918 | \u091c\u094d\u091e\u093e\u0928\u092f\u094b\u0917\u0947\u0928 \u0938\u093e\u0919\u094d\u0916\u094d\u092f\u093e\u0928\u093e\u0902 \u0915\u0930\u094d\u092e\u092f\u094b\u0917\u0947\u0928 \u092f\u094b\u0917\u093f\u0928\u093e\u092e\u094d ||\u0969||");
                } else {
                    sanskritVerseTextView.setText("\u0936\u094d\u0930\u0940\u092d\u0917\u0935\u093e\u0928\u0941\u0935\u093e\u091a |\n\u0932\u094b\u0915\u0947\u093d\u0938\u094d\u092e\u093f\u0928\u094d\u0926\u094d\u0935\u093f\u0935\u093f\u0927\u093e \u0928\u093f\u0937\u094d\u0920\u093e \u092a\u0941\u0930\u093e \u092a\u094d\u0930\u094b\u0915\u094d\u0924\u093e \u092e\u092f\u093e\u0928\u0918 |\n\u091c\u094d\u091e\u093e\u0928\u092f\u094b\u0917\u0947\u0928 \u0938\u093e\u0919\u094d\u0916\u094d\u092f\u093e\u0928\u093e\u0902 \u0915\u0930\u094d\u092e\u092f\u094b\u0917\u0947\u0928 \u092f\u094b\u0917\u093f\u0928\u093e\u092e\u094d ||\u0969||");
                }
                if (preferences.getInt("SelectLanguage", 1) == 1) {
                    englishVerseTextView.setText("भगवान ने कहा: हे निष्पाप अर्जुन! जैसा कि मैंने पहले कहा है, मनुष्य के दो वर्ग हैं जो आत्म-साक्षात्कार के लिए प्रयास करते हैं। कुछ में दार्शनिक तर्क के माध्यम से आत्म-साक्षात्कार होने की प्रवृत्ति होती है, अर्थात् ज्ञान योग के माध्यम से, और अन्य भक्ति सेवा के माध्यम से।");
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("इस श्लोक को सुनें");
                    }
                } else {
                    englishVerseTextView.setText("\u0936\u094d\u0930\u0940\u092d\u0917\u0935\u093e\u0928 \u092e\u094d\u0939\u0923\u093e\u0932\u0947 : \u0939\u0947 \u0928\u093f\u0937\u094d\u092a\u093e\u092a \u0905\u0930\u094d\u091c\u0941\u0928\u093e! \u092e\u0940 \u092f\u093e\u092a\u0942\u0930\u094d\u0935\u0940\u091a \u0938\u093e\u0902\u0917\u093f\u0924\u0932\u0947 \u0906\u0939\u0947 \u0915\u0940, \u0906\u0924\u094d\u092e\u0938\u093e\u0915\u094d\u0937\u093e\u0924\u094d\u0915\u093e\u0930\u093e\u0938\u093e\u0920\u0940 \u092a\u094d\u0930\u092f\u0924\u094d\u0928 \u0915\u0930\u0923\u093e\u0931\u094d\u092f\u093e \u092e\u0928\u0941\u0937\u094d\u092f\u093e\u0902\u091a\u0947 \u0926\u094b\u0928 \u0935\u0930\u094d\u0917 \u0906\u0939\u0947\u0924. \u0915\u093e\u0939\u0940\u091c\u0923\u093e\u0902\u091a\u093e \u0924\u093e\u0924\u094d\u0935\u093f\u0915 \u0924\u0930\u094d\u0915\u093e\u0926\u094d\u0935\u093e\u0930\u0947 \u0905\u0930\u094d\u0925\u093e\u0924, \u091c\u094d\u091e\u093e\u0928\u092f\u094b\u0917\u093e\u0926\u094d\u0935\u093e\u0930\u0947 \u0906\u0923\u093f \u0907\u0924\u0930\u093e\u0902\u091a\u093e \u092d\u0915\u094d\u0924\u093f\u092a\u0942\u0930\u094d\u0923 \u0938\u0947\u0935\u0947\u0926\u094d\u0935\u093e\u0930\u0947  \u0906\u0924\u094d\u092e\u0938\u093e\u0915\u094d\u0937\u093e\u0924\u094d\u0915\u093e\u0930\u0940 \u0939\u094b\u0923\u094d\u092f\u093e\u0915\u0921\u0947 \u0915\u0932 \u0905\u0938\u0924\u094b.");
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("हा श्लोक ऐका");
                    }
                }
                break;
            default:
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("Play This Verse");
                }
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritVerseTextView.setText("\u015bhr\u012b bhagav\u0101n uv\u0101cha\nloke \u2019smin dvi-vidh\u0101 ni\u1e63h\u1e6dh\u0101 pur\u0101 prokt\u0101 may\u0101nagha j\u00f1\u0101na-yogena s\u0101\u1e45khy\u0101n\u0101\u1e41 karma-yogena yogin\u0101m");
                } else {
                    sanskritVerseTextView.setText("\u015bhr\u012b bhagav\u0101n uv\u0101cha\nloke \u2019smin dvi-vidh\u0101 ni\u1e63h\u1e6dh\u0101 pur\u0101 prokt\u0101 may\u0101nagha\nj\u00f1\u0101na-yogena s\u0101\u1e45khy\u0101n\u0101\u1e41 karma-yogena yogin\u0101m");
                }
                englishVerseTextView.setText("The Blessed Lord said: O sinless one, the two paths leading to enlightenment were previously explained by me: the path of knowledge, for those inclined toward contemplation, and the path of work for those inclined toward action.");
        }
        // With no player yet, a two-second timer ticking every 500 ms is started instead of
        // preparing audio.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThreeAutoPlayTimer3(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player is reloaded from audioUrl here. Autoplay needs both the IsAutoPlay
        // preference (default true) and ChapterThreeActivity.currentPage being 3.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 3) {
                startPlayback();
            }
        }
        // adding functions on play button click..
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is needed only to load audio; when the player is already playing,
                // the click is allowed offline so the user can still pause.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // toggle the playing state
                    playing = !playing;
                    // A first click builds the player from audioUrl; a player left idle by
                    // resetPlayer is loaded again through prepareMedia.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null when the stream cannot be set up, so the
                    // toggle is undone and the UI is left as it was.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon and prompt follow the already-toggled flag, while the actual start
                    // or pause below follows the player's own isPlaying state.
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
                    if (mediaPlayer.isPlaying()) {
                        // Removing the pending tick before pausing stops the label and bar from
                        // updating once more after the pause.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message is chosen by the same language setting used for the
                    // verse text, with any value other than 1 or 2 getting the last message.
                    int lan = preferences.getInt("SelectLanguage", 1);
                    if (lan == 1) {
                        showMessage(VersePlayerFragment136.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (lan == 2) {
                        showMessage(VersePlayerFragment136.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment136.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        // media player seekBar seek from sider too...!
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle, because an idle player has no
                // duration or position to work from.
                if (mediaPlayer != null && !playerIdle) {
                    // calculate first
                    final SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division happens first, so for a 185,000 ms track at
                            // progress 40 this gives 1,850 × 40 = 74,000 ms; up to 99 ms of the
                            // duration is dropped by rounding.
                            int playPositionInMilliseconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMilliseconds);
                            TextView textView = currentTimeView;
                            String timeFormat = formatTime(mediaPlayer.getCurrentPosition());
                            textView.setText(timeFormat);
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, so its thumb still
                // moves and the posted runnable reads the new progress.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending timer so it cannot act after the fragment leaves the screen.
        cancelTimer();
        if (mediaPlayer != null) {
            // Only a playing player is reset, which also clears the progress loop and restores the
            // play icon; a paused player keeps its position.
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    public static void cancelTimer(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    public static String audioUrl;

    /**
     * Does nothing unless audio is playing. progressUpdater is not removed here, but
     * updateProgress stops reposting once isPlaying turns false, so the loop ends on its next
     * tick.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playing = false;
                if (playTextView != null) {
                    playTextView.setVisibility(View.VISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Counts a network only when the system has marked it validated, meaning it has working
     * internet access and not just a connection. Any exception, for example a null context, is
     * reported as no network.
     */
    public boolean isNetworkAvailable(final Context context) {
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds with whole-number division. For 65,000
     * ms: hours 0, minutes 1, seconds 5, so the parts are an empty hour part, 1, ":" and "0"
     * before 5. Hours are added only when greater than zero, and only seconds get a leading zero.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / MILLISECONDS_IN_HOUR);
        int minutes = (int) ((milliseconds % MILLISECONDS_IN_HOUR) / MILLISECONDS_IN_MINUTE);
        int seconds = (int) ((milliseconds % MILLISECONDS_IN_MINUTE) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "",
                minutes, ":",
                AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds));
    }

    // media Prepare to play....
    public static void prepareMedia() {
        // Any failure is printed and swallowed, which leaves playerIdle unchanged; if the player
        // was idle, it stays idle and later seeks are still blocked.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            // Resets the bar because a freshly prepared source starts at position 0.
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(final MediaPlayer mPlayer) {
        // when player is stopped or finished.
        mPlayer.reset();
        // Callers check this flag to know the player must be prepared again before it can start or
        // seek.
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches formatTime's output for zero, so the label looks the same as during playback.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position is cast to float before dividing; without the cast the integer result
            // would be 0 until the end of the track. For 45,000 ms of 180,000 ms: 0.25 × 100 = 25.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * FULL_PERCENT));
            // This repost and progressUpdater calling back into this method form the 150 ms
            // refresh loop.
            handler.postDelayed(progressUpdater, 150);
        }
    }

}
