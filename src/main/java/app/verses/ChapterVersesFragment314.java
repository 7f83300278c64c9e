/*
 * Shows one verse in a fragment, with its script text and a translation chosen by a stored
 * language preference and a background chosen by stored theme preferences, and streams its MP3
 * through one static MediaPlayer. Views, the player and the flags are static, so the static
 * helpers and the `Runnable` can reach them, and each `onCreateView` rebinds them. If no player
 * exists yet, `onCreateView` starts `ChapterVersesTimer314`. Otherwise it reloads the existing
 * player and may autoplay. The play button, `playCycle`/`runnable` (seek-bar updates every 150 ms)
 * and `resetMedia` move the player between playing, paused and idle, and `prepareMediaPlayer` must
 * run after each reset before the player is used again.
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

import app.common.ui.helper.MessageHelper;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

@SuppressLint("StaticFieldLeak")
public class ChapterVersesFragment314 extends Fragment {

    public View view;
    public TextView sanskritVerseTV, englishVerseTV;
    public ConstraintLayout playVerseLayout, fragmentLayout;
    public int orientation;
    /**
     * These views are static so the static methods can update the screen. They point at the views
     * of whichever instance last ran `onCreateView`.
     */
    public static TextView currentTimeTV, totalTimeTV, playTV;
    public static SeekBar playSeekBar;
    public static Button playVerseButton;
    public static MediaPlayer mediaPlayer;
    /**
     * `playerIdle` is true after `resetMedia`, meaning the player has no data source. Play clicks
     * then call `prepareMediaPlayer`, and the seek bar ignores touches until that succeeds.
     */
    private static boolean playerIdle = false;
    /**
     * The no-argument `Handler` posts to the looper of the thread that first initialises this
     * class, and it carries the 150 ms `runnable` loop.
     */
    public static final Handler handler = new Handler();
    /**
     * `isPlaying` drives the play/pause icon. Clicks and `autoPlayVerse` flip it, and `resetMedia`
     * clears it.
     */
    public static boolean isPlaying = false;
    public static String mp3URL;
    public static SharedPreferences sharedPreferences;
    public static CountDownTimer countDownTimer = null;

    /**
     * Shows a short Snackbar through `MessageHelper`, anchored to this instance's inflated view
     * and its fragment layout id.
     */
    public static void showMessage(ChapterVersesFragment314 fragment, String message) {
        MessageHelper.show(fragment.view, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = layoutInflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // In today-verse mode the chapter list behind the fragment is hidden.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseTV = view.findViewById(R.id.sanskritVerseText);
        englishVerseTV = view.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // `playTV` is looked up only in portrait, which is why later uses check orientation or
        // null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTV = view.findViewById(R.id.playTextView);
        }
        currentTimeTV = view.findViewById(R.id.currentTime);
        totalTimeTV = view.findViewById(R.id.totalDuration);
        playSeekBar = view.findViewById(R.id.playSeekBar);
        playVerseButton = view.findViewById(R.id.playVerseButton);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        fragmentLayout = view.findViewById(R.id.chaptersFragmentLayout);
        sharedPreferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background choice. Background values 1 to 3 pick their own
        // drawable and player colour, and any other value falls to the fourth set.
        int background = sharedPreferences.getInt("Background", 1);
        if (sharedPreferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar works in percent, 0 to 100, which is the scale both `playCycle` and the seek
        // math assume.
        playSeekBar.setMax(100);
        mp3URL = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFourteen%2F16.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int idLanguage = sharedPreferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 get Devanagari text and each gets its own translation. Any other id
        // gets the transliteration with English. Landscape keeps the verse on one line, and
        // portrait splits it with a newline.
        if (idLanguage == 1 || idLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseTV.setText("कर्मण: सुकृतस्याहु: सात्त्विकं निर्मलं फलम् | रजसस्तु फलं दु:खमज्ञानं तमस: फलम् ||१६||");
            } else {
                sanskritVerseTV.setText("कर्मण: सुकृतस्याहु: सात्त्विकं निर्मलं फलम् |\nरजसस्तु फलं दु:खमज्ञानं तमस: फलम् ||१६||");
            }
            if (idLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTV.setText("इस श्लोक को सुनें");
                }
                englishVerseTV.setText("अच्छे कर्मों का फल शुद्ध होता है और ये सत्वगुण में होता हैं ऐसा कहा गया है; लेकिन रजोगुण में किए गए कर्म का फल दुख है और तमोगुण में किए गये कर्म का फल मूर्खता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTV.setText("हा श्लोक ऐका");
                }
                englishVerseTV.setText("पुण्यकर्माचे फळ शुद्ध असते आणि ते सत्त्वगुणामध्ये असल्याचे म्हटले जाते; परंतु रजोगुणामध्ये केलेल्या कर्माचे फळ दुःख आहे आणि तमोगुणामध्ये केलेल्या कर्माचे फळ म्हणजे मूर्खपणा आहे.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseTV.setText("karmaṇaḥ sukṛitasyāhuḥ sāttvikaṁ nirmalaṁ phalam rajasas tu phalaṁ duḥkham ajñānaṁ tamasaḥ phalam");
            } else {
                sanskritVerseTV.setText("karmaṇaḥ sukṛitasyāhuḥ sāttvikaṁ nirmalaṁ phalam\nrajasas tu phalaṁ duḥkham ajñānaṁ tamasaḥ phalam");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTV.setText("Play This Verse");
            }
            englishVerseTV.setText("It is said the fruit of actions performed in the mode of goodness bestow pure results. Actions done in the mode of passion result in pain, while those performed in the mode of ignorance result in darkness.");
        }
        if (mediaPlayer == null) {
            // No player yet: start the delayed timer for this fragment
            countDownTimer = new ChapterVersesTimer314(this, 2000L, 500L);
            countDownTimer.start();
        }
        // A player left by an earlier fragment is reloaded with this verse's URL and its duration
        // shown, before autoplay is considered.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalTimeTV.setText(timeConvert(mediaPlayer.getDuration()));
            // Autoplay needs both the preference, which is on by default, and
            // ChapterFourteenActivity.currentVerse equal to 16.
            if (sharedPreferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterFourteenActivity.currentVerse == 16) {
                    autoPlayVerse();
                }
            }
        }
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks go through when the network is validated, or when audio is already
                // playing, so pausing works offline. Otherwise a message in the chosen language is
                // shown.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(mp3URL));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalTimeTV.setText(timeConvert(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTV != null) {
                            playTV.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTV != null) {
                            playTV.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The icon follows `isPlaying`, but pause versus start follows the player's
                    // real state. Pausing also removes the pending update so the seek bar stops
                    // moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(runnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        playCycle();
                    }
                    if (mediaPlayer != null) {
                        // The completion listener is set again on every click. On completion it
                        // advances `MainActivity.selectedItem` and returns the player and UI to
                        // idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetMedia(mp);
                            }
                        });
                    }
                } else {
                    int idLanguage = sharedPreferences.getInt("SelectLanguage", 1);
                    if (idLanguage == 1) {
                        showMessage(ChapterVersesFragment314.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (idLanguage == 2) {
                        showMessage(ChapterVersesFragment314.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment314.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touches are ignored with no player or an idle one, because `getDuration` and
                // `seekTo` need a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = ((SeekBar) view);
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division comes first, so each percent step is a whole number
                            // of milliseconds. For example, 190,050 ms at progress 50 gives 1,900 ×
                            // 50 = 95,000 ms. Duration and progress are read once the bar has
                            // handled the touch.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeTV.setText(timeConvert(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // its progress before the posted seek reads it.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetMedia(mediaPlayer);
            }
        }
    }

    /**
     * Only called when `mediaPlayer` is non-null, since `start` runs before the null check.
     * `isPlaying` is flipped rather than set, so it is expected to be false here.
     */
    public static void autoPlayVerse() {
        isPlaying = !isPlaying;
        if (playTV != null) {
            playTV.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        playCycle();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetMedia(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, and pads only the seconds. For example,
     * 3,725,000 ms gives 1 h, remainder 125,000 → 2 min, remainder 5,000 → 5 s, so "1:2:05". And
     * 95,000 ms gives "1:35". After the hour modulo, `l` is under 3,600,000, so the `int` casts
     * cannot overflow.
     */
    public static String timeConvert(long l) {
        String format_min, format_hour, format_sec;
        int min = 60 * 1000,
                sec = 1000,
                hour = 60 * min;
        int hours = (int) (l / hour);
        l = l % hour;
        int minutes = (int) l / min;
        l = l % min;
        int seconds = (int) l / sec;
        format_sec = seconds < 10 ? "0" : "";
        format_hour = hours > 0 ? hours + ":" : "";
        format_min = format_hour + minutes + ":" + format_sec + seconds;
        return format_min;
    }

    /**
     * Sets the stream URL and calls the blocking `prepare`. On any exception the trace is printed
     * and swallowed, so `playerIdle` and the seek bar keep their previous values.
     */
    public static void prepareMediaPlayer() {
        try {
            mediaPlayer.setDataSource(mp3URL);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetMedia(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(runnable);
        isPlaying = false;
        if (playTV != null) {
            playTV.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeTV.setText("0:00");
    }

    /**
     * `runnable` calls `playCycle` first, which reschedules this same `Runnable` while audio
     * plays, and then refreshes the elapsed-time label.
     */
    public static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            playCycle();
            long Time = mediaPlayer.getCurrentPosition();
            currentTimeTV.setText(timeConvert(Time));
        }
    };

    // Updates the seek bar while playing and reschedules itself
    public static void playCycle() {
        // The loop continues only while playing, so a pause or reset ends it. The float division
        // gives a percent: 30,000 of 120,000 ms → 0.25 × 100 = 25.
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100F));
            handler.postDelayed(runnable, 150);
        }
    }

    // True when the active network has a validated internet connection
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
            if (capabilities != null) {
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
