/*
 * Shows a single verse, its translation in the selected language and a streaming audio player for
 * it. Player state lives in static fields shared with the static helpers: mediaPlayer, the
 * isPlaying flag, the private playerIdle flag, and the views those helpers update. The player is
 * created lazily and started through startPlayback or the button. While it plays, a 150 ms
 * progress loop runs through handler and progressRunnable. On completion or pause,
 * onPlaybackCompleted resets the player and marks it idle, so prepareMedia must run before it
 * plays again.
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
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterTenVerseFragment9 extends Fragment {

    public View rootView;
    public TextView englishVerseText, sanskritVerseText;
    public ConstraintLayout fragmentLayout, playVerseLayout;
    public int orientation;

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static SharedPreferences preferences;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted has reset the player, until prepareMedia succeeds. While it
     * is true, the seek bar ignores touches and a button tap re-prepares the player first.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * One step of the progress loop: updateProgress moves the bar and reposts this runnable, then
     * the elapsed-time label is refreshed. It assumes mediaPlayer is set.
     */
    public static final Runnable progressRunnable = new Runnable() {
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Tracks the state the button shows. The click handler and startPlayback flip it rather than
     * set it.
     */
    public static boolean isPlaying = false;
    /**
     * Held statically so that cancelAutoPlayTimer, called from onPause, can stop a pending timer.
     */
    public static CountDownTimer autoPlayTimer = null;
    public static String audioUrl;

    public static void showMessage(ChapterTenVerseFragment9 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        Configuration configuration = getResources().getConfiguration();
        this.orientation = configuration.orientation;
        // The play caption is looked up only outside landscape. Every later use either checks it
        // for null or is limited to portrait.
        if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode takes precedence. Otherwise Background 1 to 3 select the matching page and
        // player colours, and any other value uses the fourth pair.
        int bgDrawable = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (bgDrawable == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (bgDrawable == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (bgDrawable == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar is a percentage of the track's duration from 0 to 100, as updateProgress and the
        // seek handler assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F3.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in translation and caption
        // (1 Hindi, 2 Marathi). Any other value shows the transliteration and English. Landscape
        // keeps the verse on one line, while portrait splits it with a newline.
        int select = preferences.getInt("SelectLanguage", 1);
        if (select == 1 || select == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("यो मामजमनादिं च वेत्ति लोकमहेश्वरम् | असम्मूढ: स मर्त्येषु सर्वपापै: प्रमुच्यते ||३||");
            } else {
                sanskritVerseText.setText("यो मामजमनादिं च वेत्ति लोकमहेश्वरम् |\nअसम्मूढ: स मर्त्येषु सर्वपापै: प्रमुच्यते ||३||");
            }
            englishVerseText.setText(select == 1 ? "सभी पुरुषों में मोहरहित हुआ जो मनुष्य मुझे अजन्मा, नित्य, सभी लोकों का स्वामी के रूप में जानता है, वह ही सभी पापों से मुक्त होता हैं।" : "सर्व मनुष्यांमध्ये मोहरहित झालेला जो मनुष्य मला अजन्मा, अनादी, सर्व जगतांचा स्वामी म्हणून जाणतो, तोच केवळ सर्व पापांपासून मुक्त होतो. ");
            if (select == 1 && orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("इस श्लोक को सुनें");
            } else if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("हा श्लोक ऐका");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("yo māmajam anādiṁ cha vetti loka-maheśhvaram asammūḍhaḥ sa martyeṣhu sarva-pāpaiḥ pramuchyate");
            } else {
                sanskritVerseText.setText("yo māmajam anādiṁ cha vetti loka-maheśhvaram\nasammūḍhaḥ sa martyeṣhu sarva-pāpaiḥ pramuchyate");
            }
            englishVerseText.setText("Those who know me as unborn and beginningless, and as the Supreme Lord of the universe, they among mortals are free from illusion and released from all evils.");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
        }

        // With no player yet, a 2000 ms timer ticking every 500 ms is started and kept in
        // autoPlayTimer.
        if (mediaPlayer == null) {
            autoPlayTimer = new VerseAutoPlayTimer6(this, 2000, 500);
            autoPlayTimer.start();
        }
        // A player left by an earlier instance is re-prepared from audioUrl. It auto-plays only
        // when IsAutoPlay (default true) is on and currentVerse is 3.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterTenActivity.currentVerse == 3) {
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a validated network a tap only pauses a playing verse or shows a message
                // in the selected language.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first so the icons below reflect the new state. It is
                    // flipped back if no player could be made.
                    isPlaying = !isPlaying;

                    // The first tap creates the player. After a reset (playerIdle), the same
                    // player is re-prepared from audioUrl instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null when the stream cannot be opened. The tap is
                    // then undone and nothing else changes.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's actual state decides between pausing and starting. Pausing also
                    // removes the progress loop so the bar stays where it is.
                    if ((mediaPlayer.isPlaying())) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Each start registers a completion listener that advances
                        // MainActivity.selectedItem and then resets the player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mp);
                            }
                        });
                    }
                } else {
                    // The language is read again so the offline message matches the current
                    // setting.
                    int select = preferences.getInt("SelectLanguage", 1);
                    if (select == 1) {
                        showMessage(ChapterTenVerseFragment9.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (select == 2) {
                        showMessage(ChapterTenVerseFragment9.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterTenVerseFragment9.this, "Please Connect to Internet..");
                    }
                }
            }

        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored without a prepared player. Returning false leaves the
                // SeekBar to handle the drag itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar1 = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar1.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress maps to milliseconds in whole-percent steps. A 45,300 ms
                            // track gives step 453, so progress 40 seeks to 18,120 ms. Integer
                            // division drops the remainder, so the furthest seek is 100 × step.
                            int step = mediaPlayer.getDuration() / 100;
                            int msect = step * seekBar1.getProgress();
                            mediaPlayer.seekTo(msect);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    // Fragment pause callback: stops the auto-play timer and resets a playing verse
    @Override
    public void onPause() {
        super.onPause();
        cancelAutoPlayTimer();
        // Only a playing player is reset; a paused one keeps its position and prepared state.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Starts a prepared player and the progress loop and shows the pause icon. It requires a
     * non-null mediaPlayer, and the listener it sets advances selectedItem when the track ends and
     * then resets the player.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mp);
                }
            });
        }
    }

    /**
     * Acts only when the flag is set and the player exists but is idle. It re-prepares
     * from audioUrl, rewinds and then starts.
     */
    public static void resetAndPlay(boolean isInReceived) {
        if (isInReceived) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Does nothing unless audio is actually playing. It does not remove progressRunnable; the loop
     * ends on its next run, when updateProgress finds the player paused and does not repost.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. Hours are shown only when nonzero, and
     * seconds are padded to two digits while minutes are not. For example, 0 gives "0:00", 65,000
     * gives "1:05" and 3,725,000 gives "1:2:05".
     */
    public static String formatTime(long milli) {
        String audioTime = "";
        long totalDuration = milli;
        int hour = (int) (totalDuration / 3600000);
        long timeRemaining = totalDuration % 3600000;
        int minutes = (int) timeRemaining / 60000;
        timeRemaining = timeRemaining % 60000;
        int seconds = (int) timeRemaining / 1000;
        if (hour > 0) {
            audioTime = audioTime + hour + ":";
        }
        String temp = "";
        if (seconds < 10) {
            temp = "0";
        }
        audioTime += minutes + ":" + temp + seconds;
        return audioTime;
    }

    /**
     * The progress bar is zeroed last. MediaPlayer accepts setDataSource only in the idle state,
     * which reset() in onPlaybackCompleted leads to. Any failure is printed and ignored.
     */
    public static void prepareMedia() {
        // prepare() is synchronous, so the calling thread waits until the stream is ready.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Reached only on success, so after a failure playerIdle stays true and the next tap
            // tries the preparation again.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mp) {
        // Called both on natural completion and from onPause. Afterwards the player object still
        // exists but holds no data source.
        mp.reset();
        playerIdle = true;
        // The progress loop is stopped before the bar and time label are zeroed, so a pending run
        // cannot overwrite them.
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Sets the bar to the elapsed percentage and reposts progressRunnable after 150 ms while the
     * player is playing; for example, 22,650 ms of 45,300 ms gives 50. Once the player stops,
     * nothing is reposted and the loop ends. mediaPlayer must be non-null.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Checks only the active network, and only counts it when the system has validated its
     * internet access. No active network gives null capabilities and false, and any exception also
     * returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
