/*
 * Shows one verse of chapter nine with its translation and plays its recitation from a remote
 * audio file, with a play/pause button, a seek bar and labels for elapsed and total time. The
 * player, views, flags and preferences are static fields, so static helpers, the shared progress
 * runnable and a separate countdown timer class can reach them. onCreateView fills those fields,
 * and the helpers assume it has run. While audio plays, updateProgress and progressRunnable repost
 * each other on the shared handler every 150 ms. onPlaybackCompleted resets the player and marks
 * it idle, so the next play prepares it again, and onPause stops playback when the fragment is
 * left.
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

import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.common.ui.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public class ChapterNineVerseFragment extends Fragment {

    public ConstraintLayout playVerseLayout;
    /**
     * Shared handler that carries the progress loop; removing progressRunnable from it is how the
     * loop is stopped.
     */
    public static final Handler handler = new Handler();
    /**
     * Posted by updateProgress; each run refreshes the bar and then the elapsed-time label.
     */
    public static final Runnable progressRunnable;
    public ConstraintLayout chaptersLayout;
    /**
     * Tracks what the button shows (pause icon when true) and is not read back from the player;
     * the tap handler flips it before acting on the player.
     */
    public static boolean isPlaying = false;
    /**
     * Set only when the fragment is created with no player yet; cancelTimer stops it on pause.
     */
    public static CountDownTimer countDownTimer = null;
    public View rootView;
    public TextView englishTextView;
    public TextView sanskritTextView;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    static {
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // The bar is updated first; updateProgress schedules the next run only while the
                // player is playing, so the loop ends by itself once playback stops.
                ChapterNineVerseFragment.updateProgress();
                long elapsedTime = ChapterNineVerseFragment.mediaPlayer.getCurrentPosition();
                ChapterNineVerseFragment.currentTimeView.setText(ChapterNineVerseFragment.formatTime(elapsedTime));
            }
        };
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        View.OnClickListener onClickListener;
        View.OnTouchListener onTouchListener;
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When the daily-verse flag is set, the chapter list is made invisible.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The landscape layout is not searched for the prompt, so in landscape playTextView keeps
        // its earlier value, and later uses check the orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Kept in a static field so the tap handler can read the language again when it shows the
        // offline message.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1. Night mode overrides it, and any value other than 1, 2 or 3
        // falls to the fourth background.
        int selectedBackground = preferences.getInt("Background", 1);
        // if night mode: back5, playVerseColor = night
        if(preferences.getBoolean("IsNightMode",false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
            //if background is 1 back1 , playVerseColor = one
        }else if (selectedBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            // if background is 2 back2 // playVerseColor = two
        } else if (selectedBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            // if background is 3 back3 // playVerseColor = three
        } else if (selectedBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            // else back4, playVerseColor = four
        }else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }


        // Progress is a percentage from 0 to 100, matching the scale used by updateProgress and
        // the seek handler.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterNine%2F29.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in translation and prompt;
        // any other value, such as 3, shows the transliteration and English text. Landscape shows
        // each verse on one line, while portrait breaks it in two.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("\u0938\u092e\u094b\u093d\u0939\u0902 \u0938\u0930\u094d\u0935\u092d\u0942\u0924\u0947\u0937\u0941 \u0928 \u092e\u0947 \u0926\u094d\u0935\u0947\u0937\u094d\u092f\u094b\u093d\u0938\u094d\u0924\u093f \u0928 \u092a\u094d\u0930\u093f\u092f: | \u092f\u0947 \u092d\u091c\u0928\u094d\u0924\u093f \u0924\u0941 \u092e\u093e\u0902 \u092d\u0915\u094d\u0924\u094d\u092f\u093e \u092e\u092f\u093f \u0924\u0947 \u0924\u0947\u0937\u0941 \u091a\u093e\u092a\u094d\u092f\u0939\u092e\u094d ||\u0968\u096f||");
            else
                sanskritTextView.setText("\u0938\u092e\u094b\u093d\u0939\u0902 \u0938\u0930\u094d\u0935\u092d\u0942\u0924\u0947\u0937\u0941 \u0928 \u092e\u0947 \u0926\u094d\u0935\u0947\u0937\u094d\u092f\u094b\u093d\u0938\u094d\u0924\u093f \u0928 \u092a\u094d\u0930\u093f\u092f: |\n\u092f\u0947 \u092d\u091c\u0928\u094d\u0924\u093f \u0924\u0941 \u092e\u093e\u0902 \u092d\u0915\u094d\u0924\u094d\u092f\u093e \u092e\u092f\u093f \u0924\u0947 \u0924\u0947\u0937\u0941 \u091a\u093e\u092a\u094d\u092f\u0939\u092e\u094d ||\u0968\u096f||");

            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishTextView.setText("\u092e\u0948\u0902 \u0915\u093f\u0938\u0940 \u0938\u0947 \u0928\u092b\u0930\u0924 \u0928\u0939\u0940\u0902 \u0915\u0930\u0924\u093e, \u0928 \u0939\u0940 \u0915\u093f\u0938\u0940 \u0915\u0947 \u0938\u093e\u0925 \u092d\u0947\u0926\u092d\u093e\u0935 \u0915\u0930\u0924\u093e \u0939\u0942\u0902\u0964 \u0939\u0930 \u0915\u094b\u0908 \u092e\u0947\u0930\u0947 \u0932\u093f\u090f \u0938\u092e\u093e\u0928 \u0939\u0948, \u0932\u0947\u0915\u093f\u0928 \u091c\u094b \u0915\u094b\u0908 \u092d\u0940 \u092d\u0915\u094d\u0924\u093f \u0915\u0947 \u0938\u093e\u0925 \u092e\u0947\u0930\u0940 \u0938\u0947\u0935\u093e \u0915\u0930\u0924\u093e \u0939\u0948, \u0935\u0939 \u092e\u0947\u0930\u093e \u092e\u093f\u0924\u094d\u0930 \u0939\u0948, \u092e\u0941\u091d\u092e\u0947\u0902 \u0938\u094d\u0925\u093f\u0924 \u0939\u0948, \u0914\u0930 \u092e\u0948\u0902 \u0909\u0938\u0915\u093e \u092e\u093f\u0924\u094d\u0930 \u092d\u0940 \u0939\u0942\u0902\u0964");

            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishTextView.setText("\u092e\u0940 \u0915\u094b\u0923\u093e\u091a\u093e \u0926\u094d\u0935\u0947\u0937 \u0915\u0930\u0940\u0924 \u0928\u093e\u0939\u0940, \u0924\u0938\u0947\u091a \u0915\u094b\u0923\u093e\u0936\u0940 \u092a\u0915\u094d\u0937\u092a\u093e\u0924\u0939\u0940 \u0915\u0930\u0940\u0924 \u0928\u093e\u0939\u0940. \u0938\u0930\u094d\u0935\u091c\u0923 \u092e\u0932\u093e \u0938\u093e\u0930\u0916\u0947\u091a \u0906\u0939\u0947\u0924, \u092a\u0930\u0902\u0924\u0941 \u091c\u094b \u0915\u094b\u0923\u0940 \u092d\u0915\u094d\u0924\u093f\u092d\u093e\u0935\u093e\u0928\u0947 \u092e\u093e\u091d\u0940 \u0938\u0947\u0935\u093e \u0915\u0930\u0924\u094b \u0924\u094b \u092e\u093e\u091d\u093e \u092e\u093f\u0924\u094d\u0930 \u0906\u0939\u0947, \u092e\u093e\u091d\u094d\u092f\u093e \u0920\u093e\u092f\u0940 \u0938\u094d\u0925\u093f\u0924 \u0906\u0939\u0947 \u0906\u0923\u093f \u092e\u0940 \u0938\u0941\u0926\u094d\u0927\u093e \u0924\u094d\u092f\u093e\u091a\u093e \u092e\u093f\u0924\u094d\u0930 \u0906\u0939\u0947.  ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("samo \u2019ha\u1e41 sarva-bh\u016bte\u1e63hu na me dve\u1e63hyo \u2019sti na priya\u1e25 ye bhajanti tu m\u0101\u1e41 bhakty\u0101 mayi te te\u1e63hu ch\u0101pyaham");
            } else {
                sanskritTextView.setText("samo \u2019ha\u1e41 sarva-bh\u016bte\u1e63hu na me dve\u1e63hyo \u2019sti na priya\u1e25\nye bhajanti tu m\u0101\u1e41 bhakty\u0101 mayi te te\u1e63hu ch\u0101pyaham");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishTextView.setText("I am equally disposed to all living beings; I am neither inimical nor partial to anyone. But the devotees who worship Me with love reside in Me and I reside in them.");
        }
        // With no player, creation is left to the countdown started here with 2000 and 500 passed
        // to it. With a player already present, it is prepared again and started at once if
        // auto-play is on (default true) and the activity shows page 29.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterNineVerseTwentyNineTimer(ChapterNineVerseFragment.this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareMediaPlayer();

            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterNineActivity.currentPage == 29)
                    startPlayback();
            }
        }

        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap checks connectivity first; an offline tap with nothing playing only
                // shows a message in the chosen language and changes no state.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped before the player is touched and flipped back if no player can be
                    // created, so the flag stays in line with the icon set below.
                    isPlaying = !isPlaying;

                    // A first tap with no player creates one, and MediaPlayer.create returns a
                    // prepared player or null. After a completion reset, the idle player gets its
                    // source set and is prepared again.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        ChapterNineVerseFragment.prepareMediaPlayer();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's own state, not the flag, decides between pause and start;
                    // pausing also drops the pending progress update so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Registered again on every tap; on completion the shared selected-item
                        // counter advances and the player is reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mp);
                            }
                        });
                    }
                }
                else {
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showSnackbar(ChapterNineVerseFragment.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showSnackbar(ChapterNineVerseFragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterNineVerseFragment.this, "Please Connect to Internet..");
                    }
                }
            }
        };

        playVerseButton.setOnClickListener(onClickListener);

        onTouchListener = new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored without a player or while it is reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // Integer math: a 90500 ms track gives 90500 / 100 = 905 ms per
                            // percent, so progress 50 seeks to 45250 ms.
                            int newPosition = totalDuration / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(newPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });

                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        };

        seekBar.setOnTouchListener(onTouchListener);

        return rootView;
    }

    /**
     * Shows a short snackbar through the fragment's root view, so rootView must already be set by
     * onCreateView.
     */
    public static void showSnackbar(ChapterNineVerseFragment fragment, String text) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }

    /**
     * One player shared by all instances of this fragment; null until one is created.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted resets the player, meaning it needs a data source and a
     * prepare before it can play again.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    /**
     * Set in onCreateView and used both by MediaPlayer.create and by prepareMediaPlayer.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;


    /**
     * Cancels any pending countdown and, if audio is playing, resets the player as if it had
     * finished. Unlike the completion listener, this does not advance the selected-item counter.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }


    /**
     * Splits milliseconds into hours, minutes and seconds. 3725000 gives 1, 2, 5 and returns
     * "1:2:05"; 65000 gives "1:05"; 0 gives "0:00". Hours appear only when nonzero, and minutes
     * are never padded.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String formattedTime = "";
        if (hours > 0) {
            formattedTime += hours + ":";
        }
        formattedTime += minutes + ":";
        formattedTime += seconds < 10 ? "0" + seconds : seconds;

        return formattedTime;
    }

    /**
     * Expects mediaPlayer and seekBar to be set. prepare is synchronous, so the calling thread
     * waits for the source to load. Any failure is printed and swallowed, leaving the seek bar
     * where it was.
     */
    public static void prepareMediaPlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // The player is marked ready and the bar rewound only after prepare succeeds; on
            // failure playerIdle keeps its old value.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mp) {
        // reset returns the player to idle and drops its source, which is why playerIdle is set
        // and the next play goes through prepareMediaPlayer.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);

        // Puts the UI back into the stopped state: prompt visible, bar at 0, play icon and time
        // "0:00".
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Acts only while playing; otherwise it neither moves the bar nor reposts, which ends the
     * loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction: 45000 ms of 90000 ms gives 0.5 × 100 = 50, where
            // integer division would give 0.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * True only when the active network reports validated internet. No active network gives null
     * capabilities and so false, and any exception is printed and yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            isConnected = (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }

    /**
     * Assumes a prepared player and views already set by onCreateView. The flag is flipped, so it
     * ends true when called from the stopped state.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        // On completion the selected-item counter advances and the player is reset, the same as
        // with the tap handler's listener.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener((mp)->{
                MainActivity.selectedItem += 1;
                onPlaybackCompleted(mp);
            });
        }
    }


    /**
     * Acts only on resume and only when the player exists but is idle: prepares again, rewinds,
     * then starts.
     */
    public static void autoPlay(boolean isResume) {
        if (isResume) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMediaPlayer();
                // Rewinds to the start before startPlayback sets the pause icon and begins the
                // progress loop.
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        // Does nothing when no timer was started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Unlike onPlaybackCompleted, this keeps the player prepared at its position. The progress
     * runnable stays posted, but it stops reposting on its next run because the player is no
     * longer playing.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();

            isPlaying = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);

            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }


}
