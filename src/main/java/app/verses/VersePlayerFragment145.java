/*
 * Shows one verse's text and plays its audio from a remote URL, with the language and colors taken
 * from shared preferences. onCreateView builds the view and picks the text and colors. It then
 * either starts a load timer when no player exists, or prepares the existing player and may
 * auto-play it. One static MediaPlayer, static view references and the flags isPlaying and
 * playerIdle are shared by the static methods, so those methods can drive the UI without a
 * fragment instance. Playback runs from the play button through start or pause, then a 150 ms
 * progress loop that updates the bar and time, and ends in onPlaybackComplete, which resets the
 * player and marks it idle so the next play reloads the source first.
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

import app.common.ui.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment145 extends Fragment {

    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;

    /**
     * Static so the static helpers share it; it is reassigned from the private preferences file on
     * every onCreateView.
     */
    public static SharedPreferences preferences;

    /**
     * Returns true only when the active network reports the validated capability; any exception
     * while querying is printed and the result stays false.
     */
    public boolean isNetworkAvailable(final Context context) {
        boolean isConnected = false;
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null)
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                    isConnected = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    /**
     * Integer division splits the value into hours, minutes and seconds. Hours appear only when
     * nonzero, minutes are not padded and seconds are padded to two digits, so 65,000 gives "1:05"
     * and 3,725,000 gives "1:2:05".
     */
    public static String formatTime(final long milliseconds) {
        final int hrs = (int) (milliseconds / (3600 * 1000));
        // The modulo drops whole hours before dividing, so 3,725,000 leaves 125,000 ms, which is 2
        // minutes.
        final int min = (int) ((milliseconds % (3600 * 1000)) / (60 * 1000));
        final int sec = (int) ((milliseconds % (60 * 1000)) / 1000);
        return (hrs > 0 ? hrs + ":" : "") +
                        min + ":" +
                        (sec < 10 ? "0" : "") + sec;
    }

    /**
     * Created when the class loads, using the looper of the thread that loads it; both the
     * progress loop and its cancellation go through this one instance.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run refreshes the bar through updateProgress, which re-posts this runnable 150 ms later
     * while the player is playing, and then writes the current position as text. The loop ends
     * when playback stops or its callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long cur = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(cur));
        }
    };

    public static MediaPlayer mediaPlayer;
    /**
     * Set true after onPlaybackComplete has reset the player. The source must then be set and
     * prepared again by prepareTrack before playing, and the seek bar ignores touches meanwhile.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabelText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    /**
     * UI-side play state. The click handler flips it before touching the player and uses it to
     * choose the pause or play icon.
     */
    public static boolean isPlaying = false;
    public int orientation;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    public View rootView;

    /**
     * Keeps the timer started in onCreateView so cancelLoadTimer and onPause can stop it.
     */
    public static CountDownTimer loadTimer = null;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedINstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label only exists in the portrait layout
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabelText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // The bar runs from 0 to 100 as a percentage of the track, which updateProgress and the
        // seek handler both assume.
        seekBar.setMax(100);


        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);

        // Night mode takes precedence over the background choice. Values 1 to 3 pick their own
        // drawable and color, and any other value, such as 0 or 5, falls to the fourth set.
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

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F29_30.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // 1 = Hindi, 2 = Marathi, anything else = English
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            // Landscape joins the second and third verse lines on one line, while portrait gives
            // each line its own row.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("\u0935\u0947\u092a\u0925\u0941\u0936\u094d\u091a \u0936\u0930\u0940\u0930\u0947 \u092e\u0947 \u0930\u094b\u092e\u0939\u0930\u094d\u0937\u0936\u094d\u091a \u091c\u093e\u092f\u0924\u0947 ||\u0968\u096f||\n" +
                        "\u0917\u093e\u0923\u094d\u0921\u0940\u0935\u0902 \u0938\u094d\u0930\u0902\u0938\u0924\u0947 \u0939\u0938\u094d\u0924\u093e\u0924\u094d\u0924\u094d\u0935\u0915\u094d\u091a\u0948 \u0935 \u092a\u0930\u093f\u0926\u0939\u094d\u092f\u0924\u0947 |" +
                        "\u0928 \u091a \u0936\u0915\u094d\u0928\u094b\u092e\u094d\u092f\u0935\u0938\u094d\u0925\u093e\u0924\u0941\u0902 \u092d\u094d\u0930\u092e\u0924\u0940\u0935 \u091a \u092e\u0947 \u092e\u0928: ||\u0969\u0966||");
            } else {
                sanskritVerseText.setText("\u0935\u0947\u092a\u0925\u0941\u0936\u094d\u091a \u0936\u0930\u0940\u0930\u0947 \u092e\u0947 \u0930\u094b\u092e\u0939\u0930\u094d\u0937\u0936\u094d\u091a \u091c\u093e\u092f\u0924\u0947 ||\u0968\u096f||\n" +
                        "\u0917\u093e\u0923\u094d\u0921\u0940\u0935\u0902 \u0938\u094d\u0930\u0902\u0938\u0924\u0947 \u0939\u0938\u094d\u0924\u093e\u0924\u094d\u0924\u094d\u0935\u0915\u094d\u091a\u0948 \u0935 \u092a\u0930\u093f\u0926\u0939\u094d\u092f\u0924\u0947 |\n" +
                        "\u0928 \u091a \u0936\u0915\u094d\u0928\u094b\u092e\u094d\u092f\u0935\u0938\u094d\u0925\u093e\u0924\u0941\u0902 \u092d\u094d\u0930\u092e\u0924\u0940\u0935 \u091a \u092e\u0947 \u092e\u0928: ||\u0969\u0966||");
            }

            if (language == 1) {
                // The label is written only in portrait, where it was looked up above; in
                // landscape this view does not refresh the static field.
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelText.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishVerseText.setText("\u092e\u0947\u0930\u093e \u092a\u0942\u0930\u093e \u0936\u0930\u0940\u0930 \u0915\u093e\u0902\u092a \u0930\u0939\u093e \u0939\u0948; \u092e\u0947\u0930\u0947 \u092c\u093e\u0932 \u0938\u093f\u0930\u0947 \u092a\u0930 \u0916\u0921\u093c\u0947 \u0939\u0948\u0902\u0964 \u092e\u0947\u0930\u093e \u0927\u0928\u0941\u0937, \u0917\u093e\u0902\u0921\u0940\u0935, \u092e\u0947\u0930\u0947 \u0939\u093e\u0925 \u0938\u0947 \u092b\u093f\u0938\u0932 \u0930\u0939\u093e \u0939\u0948, \u0914\u0930 \u092e\u0947\u0930\u0940 \u0924\u094d\u0935\u091a\u093e \u091c\u0932 \u0930\u0939\u0940 \u0939\u0948\u0964 \u092e\u0948\u0902 \u092f\u0939\u093e\u0902 \u0925\u094b\u0921\u093c\u0940 \u0926\u0947\u0930 \u0915\u0947 \u0932\u093f\u090f \u092d\u0940 \u0928\u0939\u0940\u0902 \u0920\u0939\u0930 \u0938\u0915\u0924\u093e\u0964 \u092e\u0948\u0902 \u0916\u0941\u0926 \u0915\u094b \u092d\u0942\u0932 \u0930\u0939\u093e \u0939\u0942\u0902 \u0914\u0930 \u092e\u0947\u0930\u093e \u0926\u093f\u092e\u093e\u0917 \u0918\u0942\u092e \u0930\u0939\u093e \u0939\u0948\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelText.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishVerseText.setText("\u092e\u093e\u091d\u094d\u092f\u093e \u0938\u0902\u092a\u0942\u0930\u094d\u0923 \u0936\u0930\u0940\u0930\u093e\u0932\u093e \u0915\u0902\u092a \u0938\u0941\u091f\u0932\u093e \u0906\u0939\u0947 ,\u092e\u093e\u091d\u094d\u092f\u093e \u0936\u0930\u0940\u0930\u093e\u0935\u0930 \u0930\u094b\u092e\u093e\u0902\u091a \u0909\u092d\u0947 \u0906\u0939\u0947\u0924. \u092e\u093e\u091d\u094d\u092f\u093e \u0939\u093e\u0924\u093e\u0924\u0942\u0928 \u0917\u093e\u0902\u0921\u0940\u0935 \u0927\u0928\u0941\u0937\u094d\u092f \u0917\u0933\u0942 \u0932\u093e\u0917\u0932\u0947 \u0906\u0939\u0947 \u0906\u0923\u093f \u0924\u094d\u0935\u091a\u0947\u091a\u093e \u0926\u093e\u0939 \u0939\u094b\u0924 \u0906\u0939\u0947. \u092e\u0932\u093e \u092f\u0947\u0925\u0947 \u0925\u094b\u0921\u093e \u0935\u0947\u0933\u0938\u0941\u0926\u094d\u0927\u093e \u0909\u092d\u0947 \u0930\u093e\u0939\u0928\u0947 \u0936\u0915\u094d\u092f \u0928\u093e\u0939\u0940. \u092e\u0932\u093e \u0938\u094d\u0935\u0924\u0903\u091a\u093e\u091a \u0935\u093f\u0938\u0930 \u092a\u0921\u0924 \u091a\u093e\u0932\u0932\u093e \u0906\u0939\u0947 \u0906\u0923\u093f \u092e\u093e\u091d\u0947 \u092e\u0928 \u091a\u0915\u094d\u0930\u093e\u0935\u0942\u0928 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947.");
            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabelText.setText("Play This Verse");
            }
            // Same layout rule as the other languages: landscape puts the last two lines together,
            // portrait keeps three lines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("vepathu\u015bh cha \u015bhar\u012bre me roma-har\u1e63ha\u015bh cha j\u0101yate\n" +
                        "g\u0101\u1e47\u1e0d\u012bva\u1e41 sra\u1e41sate hast\u0101t tvak chaiva paridahyate " +
                        "na cha \u015bhaknomy avasth\u0101tu\u1e41 bhramat\u012bva cha me mana\u1e25");
            } else {
                sanskritVerseText.setText("vepathu\u015bh cha \u015bhar\u012bre me roma-har\u1e63ha\u015bh cha j\u0101yate\n" +
                        "g\u0101\u1e47\u1e0d\u012bva\u1e41 sra\u1e41sate hast\u0101t tvak chaiva paridahyate\n" +
                        "na cha \u015bhaknomy avasth\u0101tu\u1e41 bhramat\u012bva cha me mana\u1e25");
            }
            englishVerseText.setText("My whole body shudders; my hair is standing on end.My bow, the G\u0101\u1e47\u1e0d\u012bv, is slipping from my hand, and my skin is burning all over.My mind is in quandary and whirling in confusion; I am unable to hold myself steady any longer.");
        }

        // The load timer is started only when no player exists yet. onPause cancels it.
        if (mediaPlayer == null) {
            loadTimer = new ChapterOneAutoPlayTimer28(this, 2000L, 500L);
            loadTimer.start();
        }

        // When a player survives from an earlier view, its source is set and prepared again and
        // the total duration is shown. prepareTrack prints any failure and leaves playerIdle as it
        // was.
        if (mediaPlayer != null) {
            prepareTrack();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play is on by default but applies only when
            // ChapterOneActivity.currentVerse is 28.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 28)
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Without a validated network the button still works while audio is playing, so
                // the user can always pause; otherwise a no-connection message is shown.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped first so that the icon chosen below matches the state the player is
                    // about to enter.
                    isPlaying = !isPlaying;
                    // The first click creates the player from the URL; a player that
                    // onPlaybackComplete reset is reloaded instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareTrack();
                    }

                    // MediaPlayer.create returns null when it cannot load the source, so the flag
                    // is flipped back and nothing else changes.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playLabelText != null)
                            playLabelText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabelText != null)
                            playLabelText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's own state, not isPlaying, decides whether to pause or start;
                    // pausing also drops the pending progress tick.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // The listener is set again on every click. At the end of the track it adds
                    // one to MainActivity.selectedItem and then resets the player and the UI.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(final MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                } else {
                    // The message follows the same language codes as the verse text, with English
                    // for any value other than 1 or 2.
                    final int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VersePlayerFragment145.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    } else if (language == 2) {
                        showMessage(VersePlayerFragment145.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    } else {
                        showMessage(VersePlayerFragment145.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored with no player, or while it is idle after a reset and has no
                // loaded track to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage of the track duration
                            int playPostion = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPostion);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
     * Sets the stored URL as the source and prepares it synchronously, so the calling thread waits
     * until the stream is ready. On success it clears playerIdle and returns the bar to 0. Any
     * exception, for example when the player's state does not accept a new source, is printed and
     * leaves playerIdle and the bar unchanged.
     */
    public static void prepareTrack() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reset returns the player to its idle state, so it must pass through prepareTrack before it
     * can play again. The method then stops the progress loop and restores the play icon, the
     * label, the bar and the "0:00" time. It does not touch MainActivity.selectedItem; the
     * completion listeners do that before calling it.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(final MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playLabelText != null)
            playLabelText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Progress is position over duration as a float, times 100 and then truncated, so 30,000 ms of
     * 120,000 ms gives 25. The method re-posts progressUpdater only while the player is playing,
     * so a paused or stopped player ends the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Shows the given text as a short Snackbar through AppUtils, using the fragment's root view
     * and the chapters layout id; rootView must already be inflated.
     */
    public static void showMessage(final VersePlayerFragment145 activity, final String verseIsOnTheWay) {
        AppUtils.showMessage(activity.rootView, R.id.chaptersFragmentLayout, verseIsOnTheWay, Snackbar.LENGTH_SHORT);
    }

    /**
     * Leaving the fragment cancels any pending load timer. If audio is playing, the player is
     * reset through onPlaybackComplete, so coming back later needs a reload rather than a resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelLoadTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Needs a non-null, prepared mediaPlayer. isPlaying is toggled rather than set, so it reads
     * true only if it was false before the call, while the UI switches to the pause icon either
     * way. updateProgress runs after start() because it posts the loop only once the player
     * reports that it is playing.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playLabelText != null)
            playLabelText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
    }

    // Restarts the verse from the beginning if it is loaded but not playing
    public static void replayIfAutoPlay(final boolean callAutoPlay) {
        // Does nothing when callAutoPlay is false, or when the player is missing or already
        // playing.
        if (callAutoPlay) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                // seekTo comes after prepareTrack, which reloads the source and sets the bar back
                // to 0.
                prepareTrack();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Cancels the timer but keeps the reference, so a second call just cancels the same timer
     * again.
     */
    public static void cancelLoadTimer() {
        if (loadTimer != null) {
            loadTimer.cancel();
        }
    }

    /**
     * Pauses without a reset, so the track can resume from the same position. The pending progress
     * tick runs once more, finds the player paused and stops re-posting. Unlike the click handler,
     * this sets isPlaying to false outright.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playLabelText != null)
                playLabelText.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }
}
