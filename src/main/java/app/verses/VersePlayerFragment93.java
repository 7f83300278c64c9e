/*
 * Shows one verse, with its text in a language picked from stored preferences, and plays the
 * verse's recitation from a network address using a play/pause button, a seek bar and time labels.
 * The player, the view references and the play flags are static, so other code can drive playback
 * through the static methods without holding the fragment. onCreateView binds and styles the
 * views, then either starts a timer when no player exists or prepares the existing one, and the
 * click handler creates the player on first use. updateProgress and progressRunnable re-post each
 * other every 150 ms while audio plays. onPlaybackComplete resets the player and marks it idle, so
 * the next play must run prepareAudio first.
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

import app.common.ui.util.AppUtils;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment93 extends Fragment {
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and false once prepareAudio succeeds; the
     * click handler and the seek listener read it to know whether a data source must be loaded
     * again.
     */
    private static boolean playerIdle = false;
    public int orientation;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static final Handler handler = new Handler();
    /**
     * Tracks the state the button shows; the click handler flips it before it changes the player,
     * so it can briefly differ from mediaPlayer.isPlaying().
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;
    public static String audioUrl;

    public static SharedPreferences preferences;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // Orientation decides whether playTextView is looked up; in landscape playText is not
        // bound here.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode wins over the stored background choice; values 1 to 3 pick the matching
        // drawable and colour, and any other value falls to the fourth set.
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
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

        // Progress is a percentage, so the seek bar runs from 0 to 100 and both updateProgress and
        // the seek listener scale by the duration.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F31.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the same verse line and differ in the prompt and translation;
        // any other value shows the transliteration and English text and sets no prompt.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            sanskritText.setText("\u0928\u093e\u092f\u0902 \u0932\u094b\u0915\u094b\u093d\u0938\u094d\u0924\u094d\u092f\u092f\u091c\u094d\u091e\u0938\u094d\u092f \u0915\u0941\u0924\u094b\u093d\u0928\u094d\u092f: \u0915\u0941\u0930\u0941\u0938\u0924\u094d\u0924\u092e ||\u0969\u0967||");
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                englishText.setText("\u0939\u0947 \u0915\u0941\u0930\u0941\u0936\u094d\u0930\u0947\u0937\u094d\u0920! \u092f\u091c\u094d\u091e \u0915\u0947 \u092c\u093f\u0928\u093e \u092e\u0928\u0941\u0937\u094d\u092f \u0907\u0938 \u0938\u0902\u0938\u093e\u0930 \u092e\u0947\u0902 \u092f\u093e \u0907\u0938 \u091c\u0940\u0935\u0928 \u092e\u0947\u0902 \u0915\u092d\u0940 \u092d\u0940 \u0938\u0941\u0916 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0928\u0939\u0940\u0902 \u0915\u0930 \u0938\u0915\u0924\u093e\u0964 \u0924\u094b \u0905\u0917\u0932\u0947 \u091c\u0940\u0935\u0928 \u0915\u0947 \u092c\u093e\u0930\u0947 \u092e\u0947\u0902 \u0915\u094d\u092f\u093e \u092c\u0924\u093e\u090a?");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                englishText.setText("\u0939\u0947 \u0915\u0941\u0930\u0941\u0936\u094d\u0930\u0947\u0937\u094d\u0920\u093e ! \u092f\u091c\u094d\u091e \u0915\u0947\u0932\u094d\u092f\u093e\u0935\u093f\u0928\u093e \u092e\u0928\u0941\u0937\u094d\u092f \u092f\u093e \u0932\u094b\u0915\u093e\u092e\u0927\u094d\u092f\u0947 \u0915\u093f\u0902\u0935\u093e \u092f\u093e \u091c\u0940\u0935\u0928\u093e\u092e\u0927\u094d\u092f\u0947 \u0915\u0927\u0940\u091a \u0938\u0941\u0916\u092a\u094d\u0930\u093e\u092a\u094d\u0924\u0940 \u0915\u0930\u0942 \u0936\u0915\u0924 \u0928\u093e\u0939\u0940. \u0924\u0930 \u092a\u0941\u0922\u0940\u0932 \u091c\u0940\u0935\u0928\u093e\u092c\u0926\u094d\u0926\u0932 \u0915\u093e\u092f \u0938\u093e\u0902\u0917\u093e\u0935\u0947?");
            }
        } else {
            sanskritText.setText("n\u0101ya\u1e41 loko \u2019styayaj\u00f1asya kuto \u2019nya\u1e25 kuru-sattama");
            englishText.setText("O best of the Kurus, those who perform no sacrifice find no happiness either in this world or the next.");
        }
        // With no player yet, a VersePlayerTimer93 is started with 2000 and 500 ms arguments;
        // cancelTimer, called from onPause, stops it.
        if (mediaPlayer == null) {
            countDownTimer = new VersePlayerTimer93(this, 2000L, 500L);
            countDownTimer.start();
        }
        // A player left from an earlier view is prepared again and its duration shown; it starts
        // on its own only if IsAutoPlay (default true) holds and ChapterFourActivity.currentPage
        // is 31.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 31)
                play();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playing needs a validated network, but a press while audio is already playing is
                // let through so it can pause without a connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped first so the icon reflects the request; if the player cannot be
                    // created, the flip is undone and nothing else changes.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null on
                        // failure, so no prepareAudio call is needed on this path.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Toggle playback
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Set again on each press; on completion it moves
                        // MainActivity.selectedItem forward by one and resets the player through
                        // onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }

                } else {
                    // The message follows the same SelectLanguage numbers, with English for any
                    // value other than 1 or 2.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VersePlayerFragment93.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VersePlayerFragment93.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment93.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        //Add Touch Listener to SeekBar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when no player exists or after a reset, since an idle player
                // has no loaded audio to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = seekBar.getProgress();
                            int totalDuration = mediaPlayer.getDuration();
                            // The duration is divided by 100 in integer math before scaling:
                            // 95,400 ms gives 954 per step, so progress 40 seeks to 38,160 ms.
                            int targetPosition = (int) ((totalDuration / 100) * progress);
                            mediaPlayer.seekTo(targetPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Needs a prepared mediaPlayer and a bound playButton. It flips playing rather than setting
     * it, so the flag ends up true only when it was false beforehand, then starts the audio and
     * the progress loop.
     */
    public static void play() {
        playing = !playing;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Acts only when auto-play is requested and a player exists but is not playing; it reloads the
     * source, rewinds to 0 and then starts playback.
     */
    public static void autoPlay(boolean isAutoPlay) {
        if (isAutoPlay) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareAudio();
                mediaPlayer.seekTo(0);
                play();
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Leaving the screen cancels the timer and, if audio is playing, resets the player and the
     * controls, so coming back needs prepareAudio before audio can play again.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Unlike onPlaybackComplete, this keeps the player prepared and at its position, so a later
     * start resumes where it stopped; it does nothing when audio is not playing.
     */
    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playText != null)
                playText.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, showing hours only when above zero and
     * padding only the seconds: 65,000 gives "1:05" and 3,725,000 gives "1:2:05".
     */
    public static String formatTime(long mills) {
        int hrs = (int) (mills / 3600000L);
        mills %= 3600000L;
        int mins = (int) mills / 60000;
        mills %= 60000L;
        int secs = (int) (mills / 1000L);
        String hours = (hrs > 0) ? (hrs + ":") : "";
        String minutes = mins + ":";
        String seconds = (secs < 10) ? "0" + secs : secs + "";
        return hours + minutes + seconds;
    }

    /**
     * Expects mediaPlayer in the idle state that reset leaves; any failure is printed and
     * swallowed, leaving playerIdle unchanged so the next press tries again.
     */
    public static void prepareAudio() {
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to its idle state without a data source, so playerIdle is set
        // to match.
        mp.reset();
        playerIdle = true;
        // Removing the callback ends the 150 ms progress loop even if a post is still pending.
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Shared callback: it re-runs updateProgress, which posts it again while audio plays, and then
     * refreshes the elapsed-time label.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    /**
     * Progress is the position divided by the duration, times 100: 30,000 of 120,000 ms gives 25.
     * When audio is not playing nothing is posted, which ends the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150); // Update every 150 ms
        }
    }

    public static void showMessage(VersePlayerFragment93 fragment, String msg) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }

    /**
     * Counts the network as available only when the active network's capabilities report
     * VALIDATED; missing capabilities or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean hasInternetAccess = false;
        ConnectivityManager cm = null;
        try {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (networkCapabilities != null) {
                hasInternetAccess = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasInternetAccess;
    }
}
