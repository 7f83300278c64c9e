/*
 * Shows one verse in Sanskrit and in the translation picked by the saved language setting, and
 * plays its recitation from a remote audio URL through one static MediaPlayer. onCreateView binds
 * the views into static fields and picks the backgrounds and text. It then either starts a short
 * auto-play countdown when no player exists yet, or prepares the existing player again. The play
 * button, the seek bar touch listener, the progress Runnable and the completion listener all act
 * on the same static player, views and flags. onPlaybackComplete resets the player and marks it
 * idle, so prepareAudio has to run before it can play again.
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
import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVerseFragment5 extends Fragment {
    public View rootView;
    public TextView sanskritVerseText, englishVerseText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;
    /**
     * These views are static so the static playback methods and the auto-play timer can reach them
     * without a fragment instance; onCreateView binds them again each time the view is created.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static MediaPlayer player;
    /**
     * Set true by onPlaybackComplete after it resets the player, and set false again only when
     * prepareAudio succeeds; while true, the seek bar ignores touches and a button press prepares
     * the player before playing.
     */
    private static boolean playerIdle = false;
    /**
     * The no-argument Handler is bound to the looper of the thread that initializes this class; it
     * carries the progress loop, whose pending posts are removed on pause and on completion.
     */
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and the elapsed time while the verse is playing
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress posts this Runnable again every 150 ms while audio plays, so the two
            // form the refresh loop; the loop ends once the player stops playing or its callbacks
            // are removed.
            ChapterVerseFragment5.updateProgress();
            long currentPosition = player.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks the button state the user sees: each press flips it and onPlaybackComplete clears it,
     * kept apart from player.isPlaying().
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer=null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment,
                container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only outside landscape, so the static playLabel may be null or
        // belong to an earlier view; later uses check either the orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // This preferences file supplies the night mode, wallpaper, language and auto-play
        // settings read throughout the class.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int wallpaperNo = preferences.getInt("Background", 1);
        // Night mode wins over any saved wallpaper; wallpapers 1 to 3 each pick their own drawable
        // and player colour, and any other value falls back to the fourth pair.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (wallpaperNo == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (wallpaperNo == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (wallpaperNo == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is kept as a percentage from 0 to 100, both by updateProgress and by the seek
        // listener.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeven%2F26.mp3?alt=media&token=YOUR_ACCESS_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // 1 = Hindi, 2 = Marathi, anything else = English
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Hindi and Marathi share the Devanagari verse; landscape keeps both halves on one line,
        // and portrait breaks the line after the first half.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("वेदाहं समतीतानि वर्तमानानि चार्जुन | " +
                        "भविष्याणि च भूतानि मां तु वेद न कश्चन ||२६||");
            } else {
                sanskritVerseText.setText("वेदाहं समतीतानि वर्तमानानि चार्जुन |\n" +
                        "भविष्याणि च भूतानि मां तु वेद न कश्चन ||२६||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("हे अर्जुन! मैं, पुरुषोत्तम भगवान, अतीत में जो कुछ भी हुआ है, " +
                        "जो वर्तमान में हो रहा है और भविष्य में जो कुछ भी होगा वह सब कुछ जानता हूं । " +
                        "मैं सभी जीवित प्राणियों को जानता हूं; लेकिन मुझे कोई नहीं जानता।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("हे अर्जुन ! मी, पुरुषोत्तम भगवान, " +
                        "भूतकाळात घडलेले सर्व काही, वर्तमानकाळात घडत असणारे सर्व आणि भविष्यकाळात घडणारे सर्व काही जाणतो. " +
                        "मी सर्व जीवांना जाणतो; परंतु मला कोणीही जाणत नाही.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("vedāhaṁ samatītāni vartamānāni chārjuna bhaviṣhyāṇi cha bhūtāni māṁ tu veda na kaśhchana");
            } else {
                sanskritVerseText.setText("vedāhaṁ samatītāni vartamānāni chārjuna\n" +
                        "bhaviṣhyāṇi cha bhūtāni māṁ tu veda na kaśhchana");
            }
            englishVerseText.setText("O Arjun, I know of the the past, present, and future, and I also know all living beings; but me no one knows.");
        }
        // With no player yet, a countdown of 2000 ms that ticks every 500 ms is started and kept
        // in countDownTimer, so onPause and cancelAutoPlayTimer can stop it.
        if (player == null) {
            countDownTimer = new ChapterSevenVerse26AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player goes through prepareAudio, which sets the source and prepares it
        // again, and any failure there is only logged. Auto-play then runs only when the setting
        // is on (default true) and the activity's current page is 26.
        if (player != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(player.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSevenActivity.currentPage == 26) {
                autoPlayVerse();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline with nothing playing, only a message in the chosen language is
                // shown, and the playback state is untouched.
                if (isNetworkAvailable(getContext()) || (player != null && player.isPlaying())) {
                    // playing is flipped before it is known whether a player exists; if creation
                    // fails below, it is flipped back so the shown state stays as it was.
                    playing = !playing;
                    if (player == null) {
                        // MediaPlayer.create returns an already prepared player, or null on
                        // failure; a player left idle by onPlaybackComplete needs prepareAudio
                        // instead.
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (player == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(player.getDuration()));
                    // The icon and label follow the new value of playing: a pause icon and hidden
                    // label while playing, and a play icon and visible label otherwise.
                    if (playing) {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing removes pending progress updates first so the loop stops; starting
                    // begins the loop through updateProgress, which posts again only while the
                    // player is playing.
                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        player.pause();
                    } else {
                        player.start();
                        updateProgress();
                    }
                    if (player != null) {
                        // The listener is set again on every press; on completion it advances
                        // MainActivity.selectedItem by one and resets the player through
                        // onPlaybackComplete.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language codes as the verse text: 1 for
                    // Hindi, 2 for Marathi and English for any other value.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVerseFragment5.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVerseFragment5.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVerseFragment5.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while there is no player, or while it is idle after a reset
                // and holds no prepared source to seek in.
                if (player != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = seekBar.getProgress();
                            int duration = player.getDuration();
                            // Converts the percentage to milliseconds: for a duration of 180000
                            // ms, duration / 100 is 1800, so progress 50 seeks to 90000 ms.
                            int newPosition = progress * (duration / 100);
                            player.seekTo(newPosition);
                            currentTimeText.setText(formatTime(player.getCurrentPosition()));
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
        // Stops any pending countdown and, if audio is playing, resets the player through
        // onPlaybackComplete, so leaving the screen stops playback and leaves the player idle.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (player != null) {
            if (player.isPlaying()) {
                onPlaybackComplete(player);
            }
        }
    }

    /**
     * Static so that static playback code can show a message; it uses the fragment only for its
     * rootView.
     */
    public static void showMessage(ChapterVerseFragment5 obj, String message) {
        AppUtils.showSnackbar(obj.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Expects player to be non-null, as the check in onCreateView ensures. It starts playback, the
     * progress loop and the same completion handling as the play button. playing is flipped rather
     * than set, so it ends up true only if it was false before.
     */
    public static void autoPlayVerse() {
        playing = !playing;
        if (playLabel != null) {
            playLabel.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        updateProgress();
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Static so code outside the fragment can stop the pending auto-play countdown.
     */
    public static void cancelAutoPlayTimer() {
        if(countDownTimer !=null){
            countDownTimer.cancel();
        }
    }

    public static String formatTime(long milliseconds) {
        // Worked example: 3725000 ms gives hours 1, minutes 125000 / 60000 = 2 and seconds 5.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        // hours only when non-zero, minutes unpadded, seconds padded to two digits
        return AppUtils.concat(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":",
                AppUtils.prefixNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Brings a player that has been reset back to a playable state: setDataSource and the blocking
     * prepare must both succeed. If either throws, the exception is only printed and playerIdle
     * keeps its old value.
     */
    public static void prepareAudio() {
        try {
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset puts the player into its idle state and drops its data source, so it cannot start
        // again until prepareAudio runs; the rest of the method returns the UI to its stopped look
        // with the time at 0:00.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playLabel != null) {
            playLabel.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // Example: position 45000 ms of 180000 ms gives 25.0, shown as 25. The next update is
        // queued only while the player is playing, so a paused or reset player ends the loop.
        if (player.isPlaying()) {
            float progress = ((float) player.getCurrentPosition() / (float) player.getDuration()) * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports a connection only when the active network has the validated capability. No active
     * network gives null capabilities and false, and any exception is printed and also gives
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities
                    = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
