/*
 * Shows one verse with its translation and plays the verse's recorded audio from a remote URL
 * through one MediaPlayer held in static fields. onCreateView inflates the layout, applies the
 * background theme and language texts from shared preferences, then either starts a
 * FirstPlayerCountdown when no player exists yet, or re-prepares the existing player and may
 * auto-start it. The play button toggles the playing flag, creates or re-prepares the player as
 * needed, then starts or pauses it, while progressRunnable and updateProgress repost each other
 * every 150 ms to move the seek bar and time text. onPlaybackComplete resets the player and marks
 * it idle, so the next play must go through prepareAudio before starting. Views, the player and
 * the flags are static, so each new view replaces the widget references that the static helpers
 * use.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment11 extends Fragment {


    /**
     * Static widget references point at the views of the most recently created view, and every
     * static helper below updates those.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by onPlaybackComplete after reset; while true the play button re-prepares the
     * player before starting, and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    /**
     * The no-argument constructor binds this handler to the looper of the thread that first
     * initialises the class.
     */
    public static final Handler handler = new Handler();
    public TextView sanskritText, englishText;
    /**
     * Mirrors the button state; the click handler flips it before the player is checked and flips
     * it back if creating the player fails.
     */
    public static boolean playing = false;
    public static SharedPreferences preferences;
    public View rootView;
    public int orientation;
    /**
     * Created only when no player exists yet, and cancelled from onPause through cancelStartTimer.
     */
    public static CountDownTimer startTimer = null;
    public ConstraintLayout chaptersLayout, playVerseLayout;

    /**
     * updateProgress reposts this runnable 150 ms later only while the player is playing, so the
     * loop ends by itself on pause or completion; removeCallbacks ends it at once.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // mediaPlayer must be non-null here, since the runnable is only posted after a player
            // exists.
            long currentTime = mediaPlayer.getCurrentPosition();
            // Update the current time text
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    /**
     * The snackbar is anchored on the chapters layout inside the fragment's root view, so rootView
     * must already be inflated.
     */
    public static void showMessage(VersePlayerFragment11 context, String name) {
        Snackbar.make(context.rootView.findViewById(R.id.chaptersFragmentLayout), name, Snackbar.LENGTH_SHORT).show();
    }



    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView= inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the fragment name in MainActivity's static field, and hides the chapter list
        // when isTodayVerse is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {MainActivity.chaptersList.setVisibility(View.INVISIBLE);}
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape; later uses either check orientation
        // or check playText for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) { playText = rootView.findViewById(R.id.playTextView);}
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView. findViewById(R.id.playSeekBar);
        playButton = rootView. findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1; night mode overrides the chosen background, and any value
        // other than 1 to 3 falls to the fourth set, e.g. 7 gives back_4.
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
        // The seek bar works on a 0 to 100 percentage scale, shared by updateProgress and the
        // touch seek.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterNine%2F6.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse and differ only in translation and play label;
        // any other value shows the transliteration and English. Landscape keeps the verse on one
        // line, portrait splits it with a newline.
        int verseLanguage = preferences.getInt("SelectLanguage", 1);
        if (verseLanguage == 1 || verseLanguage == 2) // Hindi or Marathi
        {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("\u092f\u0925\u093e\u0915\u093e\u0936\u0938\u094d\u0925\u093f\u0924\u094b \u0928\u093f\u0924\u094d\u092f\u0902 \u0935\u093e\u092f\u0941: \u0938\u0930\u094d\u0935\u0924\u094d\u0930\u0917\u094b \u092e\u0939\u093e\u0928\u094d | \u0924\u0925\u093e \u0938\u0930\u094d\u0935\u093e\u0923\u093f \u092d\u0942\u0924\u093e\u0928\u093f \u092e\u0924\u094d\u0938\u094d\u0925\u093e\u0928\u0940\u0924\u094d\u092f\u0941\u092a\u0927\u093e\u0930\u092f ||\u096c||");
            } else {
                sanskritText.setText("\u092f\u0925\u093e\u0915\u093e\u0936\u0938\u094d\u0925\u093f\u0924\u094b \u0928\u093f\u0924\u094d\u092f\u0902 \u0935\u093e\u092f\u0941: \u0938\u0930\u094d\u0935\u0924\u094d\u0930\u0917\u094b \u092e\u0939\u093e\u0928\u094d |\n\u0924\u0925\u093e \u0938\u0930\u094d\u0935\u093e\u0923\u093f \u092d\u0942\u0924\u093e\u0928\u093f \u092e\u0924\u094d\u0938\u094d\u0925\u093e\u0928\u0940\u0924\u094d\u092f\u0941\u092a\u0927\u093e\u0930\u092f ||\u096c||");
            }
            if (verseLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishText.setText("\u092f\u0939 \u091c\u093e\u0928 \u0932\u094b\u0902 \u0915\u093f \u0939\u0930 \u091c\u0917\u0939 \u0909\u0921\u093c\u0928\u0947 \u0935\u093e\u0932\u0940 \u0936\u0915\u094d\u0924\u093f\u0936\u093e\u0932\u0940 \u0939\u0935\u093e \u0939\u092e\u0947\u0936\u093e \u0906\u0915\u093e\u0936 \u092e\u0947\u0902 \u091f\u093f\u0915\u0940 \u0939\u094b\u0924\u0940 \u0939\u0948, \u0909\u0938\u0940 \u0924\u0930\u0939 \u0938\u0947 \u091c\u093e\u0928 \u0932\u094b \u0915\u093f \u0938\u092d\u0940 \u0928\u093f\u0930\u094d\u092e\u093f\u0924 \u092a\u094d\u0930\u093e\u0923\u0940 \u092e\u0941\u091d\u092e\u0947\u0902 \u0938\u094d\u0925\u093f\u0924 \u0939\u0948\u0902\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishText.setText("\u091c\u094d\u092f\u093e\u092a\u094d\u0930\u092e\u093e\u0923\u0947 \u0938\u0930\u094d\u0935\u0924\u094d\u0930 \u0935\u093e\u0939\u0923\u093e\u0930\u093e \u092c\u0932\u0936\u093e\u0932\u0940 \u0935\u093e\u092f\u0942 \u0938\u0926\u0948\u0935 \u0906\u0915\u093e\u0936\u093e\u092e\u0927\u094d\u092f\u0947 \u0938\u094d\u0925\u093f\u0924 \u0905\u0938\u0924\u094b, \u0924\u094d\u092f\u093e\u091a\u092a\u094d\u0930\u092e\u093e\u0923\u0947 \u0938\u0930\u094d\u0935 \u0938\u0943\u0937\u094d\u091f \u092a\u094d\u0930\u093e\u0923\u0940 \u092e\u093e\u091d\u094d\u092f\u093e\u092e\u0927\u094d\u092f\u0947 \u0938\u094d\u0925\u093f\u0924 \u0905\u0938\u0932\u094d\u092f\u093e\u091a\u0947 \u091c\u093e\u0923.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yath\u0101k\u0101\u015bha-sthito nitya\u1e41 v\u0101yu\u1e25 sarvatra-go mah\u0101n tath\u0101 sarv\u0101\u1e47i bh\u016bt\u0101ni mat-sth\u0101n\u012btyupadh\u0101raya");
            } else {
                sanskritText.setText("yath\u0101k\u0101\u015bha-sthito nitya\u1e41 v\u0101yu\u1e25 sarvatra-go mah\u0101n\ntath\u0101 sarv\u0101\u1e47i bh\u016bt\u0101ni mat-sth\u0101n\u012btyupadh\u0101raya");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            englishText.setText("Know that as the mighty wind blowing everywhere rests always in the sky, likewise all living beings rest always in Me.");
        }

        // With no player yet, a 2000 ms countdown ticking every 500 ms is started; what it does
        // when it ends lies in FirstPlayerCountdown.
        if (mediaPlayer == null) {
            // Initialize and start the timer
            startTimer = new FirstPlayerCountdown(VersePlayerFragment11.this, 2000, 500);
            (startTimer).start();
        }
        // An existing player is given audioUrl again before its duration is shown; auto-play needs
        // the preference (default on) and ChapterNineActivity on page 6.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterNineActivity.currentPage == 6) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A network check gates starting, but a player that is already playing can still
                // be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped first so the icon and label below match the new state; for example
                    // false becomes true, and is set back to false at the null check if create
                    // failed.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null if it
                        // fails, which the next check handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    playButton.setBackgroundResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
                    if (playing && playText != null){
                        playText.setVisibility(View.INVISIBLE); }
                    else if (playText != null) { playText.setVisibility(View.VISIBLE); }
                    // Start or pause the MediaPlayer depending on whether it's already playing
                    if (mediaPlayer.isPlaying()) {
                        // Callbacks are removed before pausing so the progress loop stops at the
                        // paused position.
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the 150 ms progress loop; isPlaying is already true after start,
                        // so updateProgress posts the runnable.
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on each press; on completion it moves
                        // MainActivity.selectedItem on by one and resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language preference: 1 and 2 get their own
                    // text, any other value gets English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VersePlayerFragment11.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VersePlayerFragment11.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment11.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while idle, because a reset player has no data source to seek
                // in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekbar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekbar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // Progress is a 0 to 100 percentage. For example, 25 × (120000 / 100)
                            // gives 30000 ms. The listener runs before the SeekBar handles this
                            // touch, so the seek is posted and the progress read here is the value
                            // after this event.
                            int newPosition = seekbar.getProgress() * (duration / 100);
                            // Set the new position of the MediaPlayer
                            mediaPlayer.seekTo(newPosition);
                            // Update the current time text
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb,
                // which the posted seek depends on.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the countdown stops it from firing after the fragment leaves; only a playing
        // player is reset here, a paused one is left as is.
        cancelStartTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Flips playing rather than setting it, so callers must call this from the stopped state; it
     * calls start on mediaPlayer before the null check, so a prepared player must exist.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playText != null){
            playText.setVisibility(View.INVISIBLE); }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });
        }

    }

    public static void cancelStartTimer() {
        if (startTimer != null) { startTimer.cancel(); }
    }

    /**
     * Converts position to a percentage, e.g. 30000 of 120000 ms gives 25, and schedules the next
     * tick only while playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int progress = (int) (((float) currentPosition / (float) mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; hours appear only when non-zero and
     * only seconds are zero-padded, e.g. 95000 gives 1:35 and 3725000 gives 1:2:05.
     */
    public static String formatTime(long time) {
        int hours = (int) (time / (1000 * 60 * 60));
        int minutes = (int) (time % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((time % (1000 * 60)) / 1000);

        String formattedTime = "";
        if (hours > 0) {
            formattedTime += hours + ":";
        }
        formattedTime += minutes + ":";
        formattedTime += (seconds < 10 ? "0" : "") + seconds;

        return formattedTime;
    }

    /**
     * playerIdle is cleared only when both setDataSource and prepare succeed; on any exception the
     * trace is printed and playerIdle keeps its previous value.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare(); // Prepares synchronously, may block the UI thread
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset(); // Reset the MediaPlayer to prepare for future playback
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playText != null){
            playText.setVisibility(View.VISIBLE); }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Returns true only when the active network reports the validated capability; null
     * capabilities or any exception give false, and any transport counts, not just Wi-Fi.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean haveConnectedWifi = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                haveConnectedWifi = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return haveConnectedWifi;
    }

}
