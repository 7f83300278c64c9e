/*
 * Shows one verse of chapter six in the chosen language and plays its recitation from a remote
 * audio URL through one MediaPlayer kept in static fields. onCreateView binds the static views,
 * themes the layout from SharedPreferences, and then either starts a countdown timer when no
 * player exists yet or prepares the existing player and may start it at once. The play button,
 * seek bar, progress runnable and completion listener all act on that same player and on the
 * playerIdle and isPlaying flags. onPlaybackComplete resets the player and sets playerIdle, so
 * prepareTrack has to run before the next start.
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

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

public class VersePlayerFragment69 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static TextView playLabelView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    public static MediaPlayer mediaPlayer;
    /**
     * True from the moment onPlaybackComplete resets the player until prepareTrack succeeds; while
     * it is true the seek bar ignores touches and the play button prepares again before starting.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static SharedPreferences prefs;
    public static String audioUrl;
    public View rootView;
    public TextView sanskritText, englishText;
    public static final Handler handler = new Handler();
    /**
     * Each run moves the seek bar through updateProgress, which posts this runnable again 150 ms
     * later only while the player is playing; removing its callbacks from handler ends the loop.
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
     * Tracks what the play button shows; the click handler and startPlayback flip it rather than
     * set it, so it has to match the real player state before either runs.
     */
    public static boolean isPlaying = false;
    public int orientation;
    /**
     * Created only when onCreateView finds no player, and cancelled again in onPause.
     */
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout playVerseLayout;


    /**
     * Used for the no-network notice, in the message language chosen by the play button handler.
     */
    public static void showSnackbar(VersePlayerFragment69 versePlayer, String message) {
        // The anchor is looked up inside rootView, so the view must already be inflated.
        Snackbar.make(versePlayer.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();

    }



    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        // The views are stored in static fields below, so each new inflation rebinds the static
        // methods and the runnable to the newest layout.
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);


        //--------------Player Controllers Init--------------------//
        orientation = getResources().getConfiguration().orientation;
        // In landscape the label is not looked up, so each later use of playLabelView sits behind
        // an orientation or null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabelView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        //-------------Layout init-----------------//
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // The same preferences file holds the night mode, background, language and auto-play
        // choices read in this method and in the click handler.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        Boolean isNightMode = prefs.getBoolean("IsNightMode", false);
        int background = prefs.getInt("Background", 1);
        // Night mode wins over the Background value; otherwise 1, 2 and 3 each pick their own
        // drawable and player color, and any other value, such as 0 or 5, falls to the fourth set.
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

        seekBar.setMax(100); // progress is kept in percent of the track duration
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F32.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int lang = prefs.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in the label and
        // translation; any other value shows the transliteration and English text. Landscape joins
        // the two verse lines with a space, portrait breaks them with a newline.
        if (lang == 1 || lang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("आत्मौपम्येन सर्वत्र समं पश्यति योऽर्जुन | " +
                        "सुखं वा यदि वा दु:खं स योगी परमो मत: ||३२||");
            } else {
                sanskritText.setText("आत्मौपम्येन सर्वत्र समं पश्यति योऽर्जुन |\n" +
                        "सुखं वा यदि वा दु:खं स योगी परमो मत: ||३२||");
            }
            if (lang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("हे अर्जुन! जो हमारे अपने की तुलना में सभी प्राणियों के सुख और दुःख में वास्तविक समानता के साथ देखता है वह पूर्ण योगी हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("हा श्लोक ऐका");
                }
                englishText.setText("हे अर्जुन ! जो आपल्या स्वतःच्या तुलनेने, सर्व जीवांकडे त्यांच्या सुखामध्ये आणि दुःखामध्ये, वास्तविक समतेने पाहतो तोच परिपूर्ण योगी होय.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabelView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("ātmaupamyena sarvatra samaṁ paśhyati yo ’rjuna" +
                        " sukhaṁ vā yadi vā duḥkhaṁ sa yogī paramo mataḥ");
            } else {
                sanskritText.setText("ātmaupamyena sarvatra samaṁ paśhyati yo ’rjuna\n" +
                        "sukhaṁ vā yadi vā duḥkhaṁ sa yogī paramo mataḥ");
            }
            englishText.setText("I regard them to be perfect yogis who see the true equality of all living beings and respond to the joys and sorrows of others as if they were their own.");
        }
        // With no player yet, an AutoPlayTimer32 is built with this fragment and the values 2000
        // and 500 and started; onPause cancels it.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimer32(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player is prepared again here so its duration can be shown; it starts at
        // once only when auto-play is on and ChapterSixActivity.currentVerse is 32.
        if (mediaPlayer != null) {
            prepareTrack();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            Boolean autoPlay = prefs.getBoolean("IsAutoPlay", true);
            if (autoPlay && ChapterSixActivity.currentVerse == 32) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a validated network, a tap still goes through if the player is playing,
                // so playback can always be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists; if MediaPlayer.create fails
                    // and returns null, the check below flips it back and leaves.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a prepared player, so the first tap needs no
                        // prepareTrack; after a reset, playerIdle makes the tap prepare the same
                        // player again.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareTrack();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playLabelView != null) {
                            playLabelView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabelView != null) {
                            playLabelView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player state, not isPlaying, picks pause or start; pausing also removes
                    // the pending progress runnable so the seek bar stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion selectedItem in MainActivity is raised by one and the
                        // player is reset through onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int language = prefs.getInt("SelectLanguage", 1);
                    String message;
                    if (language == 1) {
                        message = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (language == 2) {
                        message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        message = "Please Connect to Internet..";
                    }
                    showSnackbar(VersePlayerFragment69.this,message);
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while the player is missing or idle after a reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is split into 100 steps to match the seek bar's
                            // maximum; a 200,000 ms track at progress 40 seeks to 2,000 × 40 =
                            // 80,000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // its progress before the posted seek reads it.
                return false;
            }
        });
       return rootView;
    }

    public ConstraintLayout chaptersLayout;

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the pending timer and, if audio is playing, resets the
        // player, so coming back needs a fresh prepare.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a prepared player and bound views, and expects isPlaying to be false on entry since
     * it is flipped, not set.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playLabelView != null) {
            playLabelView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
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

    /**
     * This only acts when a player exists and is not already playing. It reprepares and rewinds
     * before starting.
     */
    public static void autoPlayIfEnabled(boolean isAutoPlay) {
        if (isAutoPlay) {
            if (mediaPlayer != null && !(mediaPlayer.isPlaying())) {
                // Prepares the player again, then rewinds to the start before startPlayback.
                prepareTrack();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless the player is playing; unlike onPlaybackComplete it keeps the position,
     * so a later start resumes there.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playLabelView != null) {
                playLabelView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long milliseconds) {
        // Hours are shown only when nonzero and minutes get no padding: 3,725,000 ms gives
        // "1:2:05", 65,000 gives "1:05" and 9,000 gives "0:09".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String time = "";
        if (hours > 0) {
            time += hours + ":";
        }
        time += minutes + ":";
        if (seconds < 10) {
            time += "0"; // Add a leading zero if the seconds are less than 10
        }
        time += seconds;
        return time;
    }

    /**
     * Loads audioUrl into the current player and prepares it synchronously, then clears playerIdle
     * and the seek bar; any exception is only printed, and playerIdle then keeps its old value.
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

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // After reset the player keeps no data source, which is why playerIdle is set and later
        // starts go through prepareTrack.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playLabelView != null) {
            playLabelView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position is turned into a percent for the 0 to 100 bar: 30,000 ms of a 120,000
            // ms track gives 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // A missing active network makes getNetworkCapabilities return null, and only a
            // network the system has validated counts; any exception leaves the result false.
            isAvailable = nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }
}
