/*
 * Shows one verse, its translation and a streaming audio player, with the text and player colors
 * picked from stored language, night-mode and background preferences. The player, its views, the
 * progress handler and the play flags are static, so the static helpers below and the auto-play
 * timer created in onCreateView all work on the same player. onCreateView binds the views and
 * either starts that timer or re-prepares a player kept from an earlier view. Playing starts a 150
 * ms progress loop. Completion or onPause resets the player and marks it idle, so the next play
 * must call preparePlayer first.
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

import app.common.ui.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Each onCreateView call writes its new views into the static fields, replacing the references
 * left by any earlier view.
 */
public class ChapterEighteenVerseFragment3 extends Fragment {

    public View rootView;
    public ConstraintLayout chaptersLayout,playVerseLayout;
    public TextView englishVerseText,sanskritVerseText;
    public static SharedPreferences preferences;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player; it then needs a data source and prepare
     * before start or seek, and preparePlayer clears it again.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * updateSeekBar posts progressRunnable here, and the pause and completion paths remove it from
     * here.
     */
    public static final Handler handler = new Handler();
    public static String audioUrl;
    /**
     * Each run refreshes the bar first, and updateSeekBar reposts this runnable only while audio
     * plays, so the loop ends by itself once playback stops.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            final long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Button state flipped by each click, kept apart from mediaPlayer.isPlaying(); the click
     * handler picks the icon from it.
     */
    public static boolean isPlaying = false;
    public int orientation;
    /**
     * Static so that onPause can cancel a timer still pending from onCreateView.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When today's verse is being shown, the chapter list in MainActivity is hidden behind
        // this fragment.
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape playTextView is not rebound and keeps its previous static value, possibly
        // null, which is why later uses check it for null.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Kept static so startPlayback's callers and the static helpers can read IsAutoPlay and
        // SelectLanguage without a fragment instance.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        final int backgroundPosition = preferences.getInt("Background", 1);

        // Night mode overrides the background choice. Positions 1 to 3 pick matching drawables and
        // player colors; any other stored value, for example 0 or 4, falls through to back_4.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundPosition == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundPosition == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundPosition == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }


        // Progress is a percentage from 0 to 100, which updateSeekBar and the touch listener
        // convert to and from milliseconds.
        seekBar.setMax(100);

        // Read again by the click handler and preparePlayer whenever the player is created or
        // reloaded.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterEighteen%2F73.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        final int languagePosition = preferences.getInt("SelectLanguage",1);

        // Positions 1 and 2 share the escaped verse text and differ in translation and label; any
        // other value shows the romanized verse with the English translation.
        if (languagePosition == 1 || languagePosition == 2) {
            // The landscape text keeps the last two parts on one line, while the portrait text
            // breaks them onto separate lines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("\u0905\u0930\u094d\u091c\u0941\u0928 \u0909\u0935\u093e\u091a |\n\u0928\u0937\u094d\u091f\u094b \u092e\u094b\u0939: \u0938\u094d\u092e\u0943\u0924\u093f\u0930\u094d\u0932\u092c\u094d\u0927\u093e \u0924\u094d\u0935\u0924\u094d\u092a\u094d\u0930\u0938\u093e\u0926\u093e\u0928\u094d\u092e\u092f\u093e\u091a\u094d\u092f\u0941\u0924 | \u0938\u094d\u0925\u093f\u0924\u094b\u093d\u0938\u094d\u092e\u093f \u0917\u0924\u0938\u0928\u094d\u0926\u0947\u0939: \u0915\u0930\u093f\u0937\u094d\u092f\u0947 \u0935\u091a\u0928\u0902 \u0924\u0935 ||\u096d\u0969||");
            } else {
                sanskritVerseText.setText("\u0905\u0930\u094d\u091c\u0941\u0928 \u0909\u0935\u093e\u091a |\n\u0928\u0937\u094d\u091f\u094b \u092e\u094b\u0939: \u0938\u094d\u092e\u0943\u0924\u093f\u0930\u094d\u0932\u092c\u094d\u0927\u093e \u0924\u094d\u0935\u0924\u094d\u092a\u094d\u0930\u0938\u093e\u0926\u093e\u0928\u094d\u092e\u092f\u093e\u091a\u094d\u092f\u0941\u0924 |\n\u0938\u094d\u0925\u093f\u0924\u094b\u093d\u0938\u094d\u092e\u093f \u0917\u0924\u0938\u0928\u094d\u0926\u0947\u0939: \u0915\u0930\u093f\u0937\u094d\u092f\u0947 \u0935\u091a\u0928\u0902 \u0924\u0935 ||\u096d\u0969||");
            }

            if (languagePosition == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("\u0905\u0930\u094d\u091c\u0941\u0928 \u0928\u0947 \u0915\u0939\u093e, \u0939\u0947 \u0915\u0943\u0937\u094d\u0923! \u0939\u0947 \u0905\u091a\u094d\u092f\u0941\u0924! \u092e\u0947\u0930\u093e \u092e\u094b\u0939 \u0905\u092c \u0928\u0937\u094d\u091f \u0939\u094b \u0917\u092f\u093e\u0964 \u0906\u092a\u0915\u0940 \u0915\u0943\u092a\u093e \u0938\u0947 \u092e\u0948\u0902\u0928\u0947 \u0905\u092a\u0928\u0940 \u092f\u093e\u0926\u0926\u093e\u0936\u094d\u0924 \u0935\u093e\u092a\u0938 \u092a\u093e \u0932\u0940 \u0939\u0948\u0964 \u092e\u0948\u0902 \u0905\u092c \u0926\u0943\u0922\u093c \u0939\u0942\u0902 \u0914\u0930 \u0938\u0902\u0926\u0947\u0939 \u0938\u0947 \u092e\u0941\u0915\u094d\u0924 \u0939\u0942\u0902 \u0914\u0930 \u0906\u092a\u0915\u0940 \u0906\u091c\u094d\u091e\u093e \u0915\u0947 \u0905\u0928\u0941\u0938\u093e\u0930 \u092e\u0948\u0902 \u0915\u0930\u094d\u092e \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0924\u0948\u092f\u093e\u0930 \u0939\u0942\u0902\u0964");
            }else{
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("\u0905\u0930\u094d\u091c\u0941\u0928 \u092e\u094d\u0939\u0923\u093e\u0932\u093e, \u0939\u0947 \u0915\u0943\u0937\u094d\u0923 ! \u0939\u0947 \u0905\u091a\u094d\u092f\u0941\u0924 ! \u092e\u093e\u091d\u093e \u092e\u094b\u0939 \u0906\u0924\u093e \u0928\u0937\u094d\u091f \u091d\u093e\u0932\u093e \u0906\u0939\u0947. \u0924\u0941\u092e\u091a\u094d\u092f\u093e \u0915\u0943\u092a\u0947\u0928\u0947 \u092e\u0932\u093e \u092e\u093e\u091d\u0940 \u0938\u094d\u092e\u0943\u0924\u0940 \u092a\u0941\u0928\u094d\u0939\u093e \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u091d\u093e\u0932\u0940 \u0906\u0939\u0947. \u092e\u0940 \u0906\u0924\u093e \u0926\u0943\u0922 \u0906\u0923\u093f \u0938\u0902\u0936\u092f\u092e\u0941\u0915\u094d\u0924 \u091d\u093e\u0932\u094b \u0906\u0939\u0947 \u0906\u0923\u093f \u0924\u0941\u092e\u091a\u094d\u092f\u093e \u0906\u091c\u094d\u091e\u0947\u0928\u0941\u0938\u093e\u0930 \u092e\u0940 \u0915\u0930\u094d\u092e \u0915\u0930\u0923\u094d\u092f\u093e\u0938 \u0924\u092f\u093e\u0930 \u0906\u0939\u0947.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("arjuna uv\u0101cha\nna\u1e63h\u1e6do moha\u1e25 sm\u1e5bitir labdh\u0101 tvat-pras\u0101d\u0101n may\u0101chyuta sthito \u2018smi gata-sandeha\u1e25 kari\u1e63hye vachana\u1e41 tava");
            } else {
                sanskritVerseText.setText("arjuna uv\u0101cha\nna\u1e63h\u1e6do moha\u1e25 sm\u1e5bitir labdh\u0101 tvat-pras\u0101d\u0101n may\u0101chyuta\nsthito \u2018smi gata-sandeha\u1e25 kari\u1e63hye vachana\u1e41 tava");
            }
            englishVerseText.setText("Arjun Said: O infallible one, by your grace my illusion has been dispelled, and I am situated in knowledge. I am now free from doubts, and I shall act according to your instructions.");
        }

        // No player yet: load the audio after a short delay and auto-play if enabled
        if (mediaPlayer == null) {
            // The timer holds this fragment and runs for 2000 ms with 500 ms ticks; onPause
            // cancels it if the fragment goes away first.
            countDownTimer = new AutoPlayTimer16(this, 2000, 500);
            countDownTimer.start();
        }

        // Only a player kept from an earlier view reaches here, since the timer just started has
        // not fired yet. preparePlayer catches any exception, so a player that is still prepared
        // keeps its state.
        if (mediaPlayer != null) {
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Auto-play starts only when ChapterEighteenActivity.globalVerse is 73, even with
                // IsAutoPlay enabled.
                if (ChapterEighteenActivity.globalVerse == 73) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Offline, nothing is toggled unless a playing verse is paused. Otherwise only a
                // message in the selected language is shown.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create hands back an already prepared player. A reset
                        // one is reloaded instead.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Refreshed on each click because a newly created or re-prepared player may
                    // report a different duration.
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

                    // Start or pause follows the player's real state rather than isPlaying.
                    // Pausing removes the pending progress update so the time label stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }
                    // The listener is attached again on every click; on completion it advances
                    // MainActivity.selectedItem and resets the player through onPlaybackComplete.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(final MediaPlayer mp) {
                                ++MainActivity.selectedItem;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The language is read again at click time, so the message follows the current
                    // setting.
                    final int languagePosition = preferences.getInt("SelectLanguage",1);
                    if(languagePosition == 1){
                        showSnackbar(ChapterEighteenVerseFragment3.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }else if(languagePosition == 2){
                        showSnackbar(ChapterEighteenVerseFragment3.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else{
                        showSnackbar(ChapterEighteenVerseFragment3.this,"Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Seeking is skipped while the player is idle after a reset, because no source is
                // loaded then.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // This runs after the SeekBar has handled the event, so this uses the progress
                            // after the touch. The integer step drops the remainder: 95,250 ms gives 952
                            // per percent, so 40 gives 38,080 ms.
                            final int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so the thumb still
                // moves.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Static with an explicit fragment because rootView is an instance field; the message is shown
     * against the chaptersFragmentLayout view.
     */
    public static void showSnackbar(final ChapterEighteenVerseFragment3 fragment,final String message){
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending timer so it cannot create or start a player after the fragment has
        // paused.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Playing audio is stopped by a full reset rather than a pause, so the next play reloads
        // it through preparePlayer. A paused player is left as it is.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Expects a non-null, prepared player. isPlaying is flipped rather than set, so it must be
     * false on entry for the pause icon to match.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateSeekBar();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    ++MainActivity.selectedItem;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Acts only while audio is actually playing. The pending progressRunnable runs once more, and
     * updateSeekBar does not repost it because the player has stopped.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                if (playTextView != null) {
                    playTextView.setVisibility(View.VISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Hours appear only when nonzero, and minutes are never zero-padded. For example, 95,250 ms
     * gives 0 h, 1 min and 35 s, so "1:35". 3,725,000 ms gives 1 h with 125,000 ms left, so
     * "1:2:05".
     */
    public static String formatTime(final long millis) {
        StringBuilder formatted = new StringBuilder();

        final int hours = (int) (millis / (1000 * 60 * 60));
        final int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        final int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (hours > 0) {
            formatted.append(hours).append(":");
        }

        formatted.append(minutes).append(":");
        if (seconds < 10) {
            formatted.append("0").append(seconds);
        } else {
            formatted.append(seconds);
        }

        return formatted.toString();
    }

    /**
     * Reloads audioUrl into the reset player and prepares it synchronously, which blocks the
     * calling thread until loading ends. On any exception playerIdle stays true, so the next click
     * tries again.
     */
    public static void preparePlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the static field, so the passed instance is reset. Both the completion
     * listeners and onPause use this to return the player and every control to the stopped state.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(final MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Float division keeps the fraction from truncating to zero; 38,100 of 95,250 ms gives 0.4 ×
     * 100 = 40. The method reposts itself every 150 ms only while playing.
     */
    public static void updateSeekBar() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Returns true only when the active network reports the validated capability. Missing
     * capabilities or any exception, such as a null context, give false.
     */
    public boolean isNetworkAvailable(final Context context) {
        boolean isConnected = false;
        try {
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final Network network = cm.getActiveNetwork();
            final NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null)
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
