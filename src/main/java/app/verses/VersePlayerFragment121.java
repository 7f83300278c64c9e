/*
 * Shows one verse in a script and translation chosen by a stored language setting and the screen
 * orientation, themes the screen from stored preferences, and streams the verse audio with a
 * play/pause button, a seek bar and elapsed and total time labels. The player, views and flags are
 * static, so the click handler, the seek listener, the completion listener and the static helpers
 * all act on the same objects. While audio plays, updateProgress and progressUpdater post each
 * other every 150 ms to move the bar and time label. resetPlayer leaves the player idle, and
 * preparePlayer must run before it can play again. onPause cancels the autoplay timer and resets a
 * playing player.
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

import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment121 extends Fragment {

    /**
     * Null until the first accepted click creates it; after resetPlayer it stays non-null but idle
     * until preparePlayer reloads the source.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer and cleared by a successful preparePlayer; while true, the click handler
     * reprepares first and the seek listener ignores touches.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Both pause and reset stop the progress loop by removing progressUpdater from this handler.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which reposts this runnable only while audio is playing, then
     * refreshes the elapsed time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Flipped by each accepted click before the player is checked, set by startPlayback and
     * cleared by resetPlayer; it drives the icon and prompt visibility.
     */
    public static boolean playing = false;
    /**
     * Created only when no player exists as the view is built; onPause cancels it.
     */
    public static CountDownTimer countDownTimer = null;
    public View rootView;
    public TextView sanskritText, englishText;
    public int orientation;
    public ConstraintLayout mainLayout;
    public ConstraintLayout playVerseLayout;

    /**
     * Static, so it takes the fragment to reach its root view for the snackbar.
     */
    public static void showMessage(VersePlayerFragment121 versePlayerFragment121, String string) {
        AppUtils.showSnackbar(versePlayerFragment121.rootView, R.id.chaptersFragmentLayout, string, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // In today's-verse mode the activity's chapter list is hidden behind this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // In landscape the static field is not reassigned, so it may be null or hold an earlier
        // view; the later null checks cover that.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        mainLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Defaults to 1 when no background was stored.
        int back = preferences.getInt("Background", 1);

        // Night mode wins over the background choice; any value other than 1, 2 or 3 falls through
        // to the fourth background.
        if (preferences.getBoolean("IsNightMode", false)) {
            mainLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (back == 1) {
            mainLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (back == 2) {
            mainLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (back == 3) {
            mainLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            mainLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A maximum of 100 makes progress a percentage, which both updateProgress and the seek
        // listener rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage", 1);

        // Language values 1 and 2 share the Devanagari verse and differ only in prompt and
        // translation; any other value gets the romanized verse and English text. Landscape puts
        // the verse on one line, portrait splits it with a newline.
        if (language != 1 && language != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("vyāmiśhreṇeva vākyena buddhiṁ mohayasīva me tad ekaṁ vada niśhchitya yena śhreyo ’ham āpnuyām");
            } else {
                sanskritText.setText("vyāmiśhreṇeva vākyena buddhiṁ mohayasīva me\ntad ekaṁ vada niśhchitya yena śhreyo ’ham āpnuyām");
            }
            englishText.setText("My intellect is bewildered by your ambiguous advice. Please tell me decisively the one path by which I may attain the highest good.");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("व्यामिश्रेणेव वाक्येन बुद्धिं मोहयसीव मे | तदेकं वद निश्चित्य येन श्रेयोऽहमाप्नुयाम् ||२||");
            } else {
                sanskritText.setText("व्यामिश्रेणेव वाक्येन बुद्धिं मोहयसीव मे |\nतदेकं वद निश्चित्य येन श्रेयोऽहमाप्नुयाम् ||२||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("आपके संदिग्ध भाषण से मेरा मन भ्रमित हो गया है। तो कृपया मुझे बताएं कि इनमें से कौन सी चीज मेरे लिए हर तरह से बेहतर है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("तुमच्या संदिग्ध बोलण्यामुळे माझी बुद्धी गोंधळून गेली आहे .म्हणून यापैकी कोणती गोष्ट माझ्यासाठी सर्व दृष्टींनी श्रेयस्कर आहे ते कृपया निश्चितपणे मला सांगा.");
            }
        }
        // With no player yet, a 2000 ms countdown with 500 ms ticks is started and handed this
        // fragment.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThreeAutoPlayTimer2(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left from an earlier view is reloaded, its duration shown, and playback starts
        // at once when autoplay is on (its default) and the activity is on page 2.
        if (mediaPlayer != null) {
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 2) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is accepted with a validated network, or without one when audio is
                // already playing, so pausing works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player exists; if creation fails below, the flip
                    // is undone and nothing else changes.
                    playing = !playing;

                    // Initialize MediaPlayer if not already initialized
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null when the
                        // source cannot be loaded.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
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

                    // Whether to pause or start is decided by the real player state, not by the
                    // flag set above.
                    if (mediaPlayer.isPlaying()) {
                        // Pause playback
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // Start playback
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion the activity's selected item index is incremented and the
                        // player returns to the idle state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // Offline message in the stored language, falling back to English for values
                    // other than 1 and 2.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VersePlayerFragment121.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VersePlayerFragment121.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment121.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Milliseconds per percent, by integer division: a 200000 ms track
                            // gives 2000, so progress 37 seeks to 74000 ms.
                            int playPositionInMilli = mediaPlayer.getDuration() / 100;
                            int playPositionInPercentage = sb.getProgress();
                            int skipTo = playPositionInPercentage * playPositionInMilli;

                            mediaPlayer.seekTo(skipTo);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch itself and move its thumb.
                return false;
            }
        });


        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled so it does not act after the fragment leaves the screen.
        cancelTimer();
        if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Expects a prepared, non-null player; flipping the flag from false makes it true as playback
     * starts.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();

        // Starts the 150 ms progress loop.
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * For 65000 ms the result parts are no hours (omitted), minutes 1 and seconds 5 with a leading
     * 0 piece; minutes are never padded.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.withSeparator(hours, ":") : "", minutes, ":", AppUtils.prefixed((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * setDataSource and prepare only succeed on a player that is in the idle state; prepare blocks
     * until the source is loaded. Any failure is only printed, and playerIdle then stays
     * unchanged.
     */
    public static void preparePlayer() {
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
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Checking isPlaying ends the loop by itself once playback pauses or stops.
        if (mediaPlayer.isPlaying()) {
            // The float casts keep the division from truncating to 0: 30000 ms of 120000 ms gives
            // 0.25, so progress becomes 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);

            // Repeat this process every 150 milliseconds
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * True only when the active network has been validated by the system as reaching the internet;
     * no active network gives null capabilities and false, and any exception also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                result = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
