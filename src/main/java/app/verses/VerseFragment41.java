/*
 * Shows one verse in a language taken from preferences and plays its audio from a remote URL
 * through a single static MediaPlayer that every instance and the autoplay timers share.
 * onCreateView binds the static views, applies the background, sets the texts, then either starts
 * a delayed autoplay timer when no player exists or re-prepares a player left from earlier. Two
 * flags track state: playing drives the play/pause button, and playerIdle marks a player that was
 * reset and needs prepareAudio before it can start. A handler polls progress every 150 ms while
 * audio plays. Completion and onPause both reset everything through onPlaybackCompleted.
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
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VerseFragment41 extends Fragment {


    /**
     * Assigned in onCreateView and read both when the player is created and by prepareAudio, so it
     * must be set before either runs.
     */
    public static String audioUrl;
    /**
     * Only created when onCreateView finds no player; cancelTimer stops it so it cannot start
     * audio after the fragment is paused.
     */
    public static CountDownTimer autoPlayTimer = null;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted has reset the player; the click handler then calls
     * prepareAudio, and the seek bar ignores touches until it is false again.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public TextView sanskritTextView, englishTextView;
    public int orientation;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Tracks what the button shows, not the player itself; the click handler flips it before
     * deciding what to do.
     */
    public static boolean playing = false;
    /**
     * Bound in onCreateView and also read by the autoplay timer and the click handler, so it must
     * be bound first.
     */
    public static SharedPreferences preferences;

    /**
     * Counts as connected only when the active network's capabilities report a validated
     * connection. Any exception, such as a null context, is printed and gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            isConnected = true;
        }
        } catch (Exception e)
        {
         e.printStackTrace();
        }
        return isConnected;
    }


    public static final Handler handler = new Handler();
    // Updates the seek bar and the elapsed time while the audio is playing
    public static final Runnable progressUpdater = new Runnable
            () {
        @Override
        public void run() {
            // updateProgress re-posts this runnable while the player plays, which makes a polling
            // loop. The loop ends once the player stops or removeCallbacks drops the pending post.
            updateProgress();

            long current = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(current));

        }
    };

    /**
     * Splits milliseconds into hours, minutes and seconds, showing hours only when non-zero and
     * padding seconds to two digits. For example, 65,000 ms gives 0 hours, 1 minute and 5 seconds,
     * so "1:05".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60)) / 1000);

        String time = "";
        if (hours > 0) {
            time += hours + ":";
        }

        time += minutes + ":";

        if (seconds < 10) {
            time += "0";
        }

        time += seconds;

        return time;
    }

    public static void prepareAudio() {
        // Resets the seek bar and prepares the audio for playback
        try {
            // setDataSource is only accepted by a player in its idle state, so this depends on an
            // earlier reset. If it throws, the catch prints the error and playerIdle stays as it
            // was.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // Resets the player and the playback controls
        mediaPlayer.reset();
        // Marks the reset so the next press or touch knows the player must be prepared again.
        playerIdle = true;
        // Stops the polling loop so it does not query a player that has just been reset.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

   /**
    * Does nothing unless audio is playing, so the loop started here stops by itself once playback
    * is paused or has finished.
    */
   public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Gives the position as a percentage to match seekBar.setMax(100). For example, 30,000
            // ms into 120,000 ms gives 0.25 × 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100.0f);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        // Records this screen's name in the activity; when isTodayVerse is set, the chapter list
        // behind the fragment is hidden.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // The play label is looked up only outside landscape, which is why later uses check the
        // orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // The preferences are bound before anything that reads them, including the timer and the
        // click handlers.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int backgroundIndex = preferences.getInt("Background", 1);

        // Night mode overrides the chosen background index. Index values other than 1, 2 or 3 fall
        // through to the fourth background.
        if (preferences.getBoolean("IsNightMode", false)) {

                chaptersLayout.setBackgroundResource(R.drawable.back_5);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
            } else if(backgroundIndex==1)
            {
                    chaptersLayout.setBackgroundResource(R.drawable.back_1);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if(backgroundIndex==2)
                {
                    chaptersLayout.setBackgroundResource(R.drawable.back_2);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
                }
                else if(backgroundIndex==3)
                {
                    chaptersLayout.setBackgroundResource(R.drawable.back_3);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
                }
                else
                {
                    chaptersLayout.setBackgroundResource(R.drawable.back_4);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
                }

        // A 0–100 scale, so progress and seeking work in percentages of the track.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F8.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;


        // Defaults to 1. Values 1 and 2 get Devanagari verse text, and each has its own
        // translation and play label; any other value gets Latin-script text in English.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The landscape text is one line; the portrait version breaks the verse with a
                // newline.
                sanskritTextView.setText("\u0905\u0939\u0902 \u0938\u0930\u094d\u0935\u0938\u094d\u092f \u092a\u094d\u0930\u092d\u0935\u094b \u092e\u0924\u094d\u0924: \u0938\u0930\u094d\u0935\u0902 \u092a\u094d\u0930\u0935\u0930\u094d\u0924\u0924\u0947 | \u0907\u0924\u093f \u092e\u0924\u094d\u0935\u093e \u092d\u091c\u0928\u094d\u0924\u0947 \u092e\u093e\u0902 \u092c\u0941\u0927\u093e \u092d\u093e\u0935\u0938\u092e\u0928\u094d\u0935\u093f\u0924\u093e: ||\u096e||");
            } else {
                sanskritTextView.setText("\u0905\u0939\u0902 \u0938\u0930\u094d\u0935\u0938\u094d\u092f \u092a\u094d\u0930\u092d\u0935\u094b \u092e\u0924\u094d\u0924: \u0938\u0930\u094d\u0935\u0902 \u092a\u094d\u0930\u0935\u0930\u094d\u0924\u0924\u0947 |\n\u0907\u0924\u093f \u092e\u0924\u094d\u0935\u093e \u092d\u091c\u0928\u094d\u0924\u0947 \u092e\u093e\u0902 \u092c\u0941\u0927\u093e \u092d\u093e\u0935\u0938\u092e\u0928\u094d\u0935\u093f\u0924\u093e: ||\u096e||");
            }

            if(language ==1)
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("\u092e\u0948\u0902 \u0938\u092d\u0940 \u092a\u094d\u0930\u093e\u0915\u0943\u0924\u093f\u0915 \u0914\u0930 \u0906\u0927\u094d\u092f\u093e\u0924\u094d\u092e\u093f\u0915 \u0926\u0941\u0928\u093f\u092f\u093e \u0915\u093e \u0909\u0924\u094d\u092a\u0924\u094d\u0924\u093f\u0915\u0930\u094d\u0924\u093e \u0939\u0942\u0902\u0964 \u092e\u0941\u091d\u0938\u0947 \u0938\u092c \u0915\u0941\u091b \u0906\u0924\u093e \u0939\u0948\u0964 \u092c\u0941\u0926\u094d\u0927\u093f\u092e\u093e\u0928 \u092a\u0941\u0930\u0941\u0937 \u091c\u094b \u0907\u0938\u0947 \u092a\u0942\u0930\u0940 \u0924\u0930\u0939 \u0938\u0947 \u0938\u092e\u091d\u0924\u0947 \u0939\u0948\u0902 \u0935\u0947 \u092e\u0947\u0930\u0940 \u092d\u0915\u094d\u0924\u093f \u092e\u0947\u0902 \u0938\u0902\u0932\u0917\u094d\u0928 \u0939\u094b\u0924\u0947 \u0939\u0948\u0902 \u0914\u0930 \u0935\u0947 \u092a\u0942\u0930\u0947 \u092e\u0928 \u0938\u0947 \u092e\u0947\u0930\u0940 \u092a\u0942\u091c\u093e \u0915\u0930\u0924\u0947 \u0939\u0948\u0902\u0964 ");
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("\u092e\u0940\u091a \u0938\u0930\u094d\u0935 \u092a\u094d\u0930\u093e\u0915\u0943\u0924 \u0906\u0923\u093f \u0905\u0927\u094d\u092f\u093e\u0924\u094d\u092e\u093f\u0915 \u091c\u0917\u0924\u093e\u0902\u091a\u093e \u0909\u0924\u094d\u092a\u0924\u094d\u0924\u093f\u0915\u0930\u094d\u0924\u093e \u0906\u0939\u0947. \u0938\u0930\u094d\u0935 \u0915\u093e\u0939\u0940 \u092e\u093e\u091d\u094d\u092f\u093e\u092a\u093e\u0938\u0942\u0928\u091a \u0909\u0926\u094d\u092d\u0935\u0924\u0947. \u091c\u0947 \u092c\u0941\u0926\u094d\u0927\u093f\u092e\u093e\u0928 \u092e\u0928\u0941\u0937\u094d\u092f \u0939\u0947 \u092a\u0942\u0930\u094d\u0923\u092a\u0923\u0947 \u091c\u093e\u0923\u0924\u093e\u0924 \u0924\u0947 \u092e\u093e\u091d\u094d\u092f\u093e \u092d\u0915\u094d\u0924\u0940\u092e\u0927\u094d\u092f\u0947 \u0938\u0902\u0932\u0917\u094d\u0928 \u0939\u094b\u0924\u093e\u0924 \u0906\u0923\u093f \u0905\u0902\u0924\u0903\u0915\u0930\u0923\u092a\u0941\u0930\u094d\u0935\u0915 \u092e\u0932\u093e \u092d\u091c\u0924\u093e\u0924. ");

            }

        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("aha\u1E41 sarvasya prabhavo matta\u1E25 sarva\u1E41 pravartate iti matv\u0101 bhajante m\u0101\u1E41 budh\u0101 bh\u0101va-samanvit\u0101\u1E25");
            } else {
                sanskritTextView.setText("aha\u1E41 sarvasya prabhavo matta\u1E25 sarva\u1E41 pravartate\niti matv\u0101 bhajante m\u0101\u1E41 budh\u0101 bh\u0101va-samanvit\u0101\u1E25");
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            englishTextView.setText("I am the origin of all creation. Everything proceeds from me. The wise who know this perfectly worship me with great faith and devotion.");
        }
        if (mediaPlayer == null) {
            // The timer waits 2000 ms with 500 ms ticks before its finish callback runs. It only
            // starts when no player exists yet.
            autoPlayTimer = new ChapterTenAutoPlayTimer5(this, 2000, 500);
            autoPlayTimer.start();
        }

        // A player left from an earlier screen is re-prepared. Autoplay runs only when the
        // preference is on (default true) and currentVerse is 8.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterTenActivity.currentVerse == 8) {
                startPlayback();
            }
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a network to start audio, but a player that is already playing can still
                // be paused while offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // The player is created on the first press and re-prepared on later ones after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    // MediaPlayer.create returns null on failure; playing is flipped back so the
                    // button state stays in step, and the press has no further effect.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // Button and label follow the playing flag, while the next block acts on the
                    // player's real state.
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

                    // Pausing removes the pending progress post first; starting calls
                    // updateProgress, which begins the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Replaced on each press. When the track ends it increments
                        // MainActivity.selectedItem and resets the player and controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mediaPlayer);
                            }
                        });
                    }
                }
                else {
                    // The offline message follows the same language setting (default 1), with
                    // English for any value other than 1 or 2.
                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1) {
                        showMessage(VerseFragment41.this,
                                "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VerseFragment41.this,
                                "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VerseFragment41.this,
                                "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {


            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored while there is no player or while it is reset and
                // unprepared, since seeking is only meaningful on a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int playerDuration = mediaPlayer.getDuration();

                            // Divides before multiplying. For example, a duration of 95,450 ms
                            // gives 954 per step, and progress 50 gives a seek to 47,700 ms.
                            int seekPosition = (playerDuration / 100) * seekBar.getProgress();

                            mediaPlayer.seekTo(seekPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }

        });

        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // The pending autoplay is cancelled first, so a timer finishing later cannot start audio
        // for a screen that is gone.
        cancelTimer();

        // Only a playing player is reset here; a paused one keeps its position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Shared by the autoplay paths. It assumes the player exists and is prepared, and it sets the
     * UI to the playing state before starting audio.
     */
    public static void startPlayback() {

        playing = !playing;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        // The player is started before updateProgress, which reads isPlaying to decide whether to
        // keep polling.
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }


    /**
     * Safe to call when no timer was ever created.
     */
    public static void cancelTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Needs rootView from onCreateView, because the snackbar attaches to the fragment's chapters
     * layout.
     */
    public static void showMessage(VerseFragment41 fragment, String message) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }
}
