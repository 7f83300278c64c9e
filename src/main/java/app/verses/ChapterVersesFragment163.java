/*
 * Shows one verse in Sanskrit with a translation and plays its recitation, streamed from audioUrl,
 * on a screen themed from saved preferences. onCreateView fills the texts, picks the colours and
 * wires the play button and seek bar. The button creates or re-prepares the single static
 * MediaPlayer, toggles between play and pause, and installs a completion listener. The player,
 * flags, timer and player views are static so the static helpers can reach them without an
 * instance. After onPlaybackComplete resets the player and sets playerIdle, preparePlayer must run
 * before the next start, while updateProgress and updateProgressRunnable repost each other every
 * 150 ms as long as audio plays.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import app.common.shared.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class ChapterVersesFragment163 extends Fragment {
    public static MediaPlayer mediaPlayer;
    /**
     * True once the player has been reset by onPlaybackComplete and has no data source; cleared
     * only by a successful preparePlayer, and checked by the button and the seek bar before they
     * use the player.
     */
    private static boolean playerIdle = false;
    public static CountDownTimer countDownTimer = null;
    /**
     * Tracks the state the play button shows, which can run ahead of the player: it is flipped
     * before the player is touched and flipped back if no player could be made.
     */
    public static boolean isPlaying = false;
    public int orientation;
    public View rootView;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, durationView, playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Each run moves the bar through updateProgress, which reposts this runnable, and then shows
     * the current position; the chain stops once the player is no longer playing.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    /**
     * Shows a short snackbar on this fragment's root view, passing the chapters layout id along
     * with it.
     */
    public static void showMessage(ChapterVersesFragment163 context, String message) {
        AppUtils.showSnackbar(context.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records the fragment name in MainActivity, and the chapters list is hidden when
        // MainActivity marks this as today's verse.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape, so every later use of playLabel is
        // either guarded by the same orientation test or null-checked.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);

        // Night mode wins over the saved background; backgrounds 1 to 3 pick their own drawable
        // and player colour, and any other value, such as 0 or 7, falls back to the fourth set.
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

        // Progress is kept as a percentage, 0 to 100, by updateProgress and the seek listener.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEight%2F20.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse but each has its own label and translation;
        // any other value, including an unknown one, gets the romanized verse and English text.
        // Landscape keeps each verse on one line, while portrait splits it at the half-verse mark
        // with a newline.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("परस्तस्मात्तु भावोऽन्योऽव्यक्तोऽव्यक्तात्सनातन: | य: स सर्वेषु भूतेषु नश्यत्सु न विनश्यति ||२०||");
            } else {
                sanskritText.setText("परस्तस्मात्तु भावोऽन्योऽव्यक्तोऽव्यक्तात्सनातन: |\nय: स सर्वेषु भूतेषु नश्यत्सु न विनश्यति ||२०||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("इस श्लोक को सुनें");
                }
                englishText.setText("एक और अव्यक्त प्रकृति है, जो इस व्यक्त और अव्यक्त भारी पदार्थ से परे है और शाश्वत है। वह परा और अविनाशी है। भले ही पूरी दुनिया में प्रलय आ गई हो, लेकिन वह प्रकृति नष्ट नहीं होती है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("हा श्लोक ऐका");
                }
                englishText.setText("याहून अन्य एक अव्यक्त प्रकृती आहे, जी या व्यक्त आणि अव्यक्त जड पदार्थाच्याही पलीकडे आणि सनातन आहे. ती परा आणि अविनाशी आहे. संपूर्ण जगताचा जरी प्रलय झाला तरी ती प्रकृती नष्ट होत नाही.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("paras tasmāt tu bhāvo \u2019nyo \u2019vyakto \u2019vyaktāt sanātana\u1E25 ya\u1E25 sa sarve\u1E63hu bhūte\u1E63hu na\u015Bhyatsu na vina\u015Bhyati");
            } else {
                sanskritText.setText("paras tasmāt tu bhāvo \u2019nyo \u2019vyakto \u2019vyaktāt sanātana\u1E25\nya\u1E25 sa sarve\u1E63hu bhūte\u1E63hu na\u015Bhyatsu na vina\u015Bhyati");
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
            englishText.setText("Transcendental to this manifest and unmanifest creation, there is yet another unmanifest eternal dimension. That realm does not cease even when all others do.");
        }

        // With no player yet, the auto-play timer is started; onPause stops it through
        // cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEightSecondAutoPlayTimer2(this, 2000L, 500L);
            countDownTimer.start();
        }

        // A player left over in the static field is prepared again so its duration can be shown,
        // and playback starts at once only when autoplay is on and the activity's current verse is
        // 20.
        if( mediaPlayer != null ) {
            preparePlayer();
            durationView.setText(formatTime(mediaPlayer.getDuration()));

            // Autoplay needs the IsAutoPlay preference, which defaults to true, and
            // ChapterEightActivity.currentVerse equal to 20.
            if(preferences.getBoolean("IsAutoPlay", true) && ChapterEightActivity.currentVerse == 20) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check is skipped while audio is already playing, so the button can
                // still pause with no connection.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        Uri uri = Uri.parse(audioUrl);
                        // MediaPlayer.create returns null when the stream cannot be opened, which
                        // is handled just below.
                        mediaPlayer = MediaPlayer.create(getContext(), uri);
                    } else if (playerIdle) {
                        // A reset player has lost its data source and must be prepared again
                        // before start.
                        preparePlayer();
                    }

                    if (mediaPlayer == null) {
                        // Undo the earlier toggle so isPlaying still matches the play icon when no
                        // player exists.
                        isPlaying = !isPlaying;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if(playLabel != null) {
                            playLabel.setVisibility(View.INVISIBLE);
                        }

                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playLabel != null) {
                            playLabel.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's real state decides the action: pausing also removes the pending
                    // progress update, and starting begins the update chain.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                // Finishing the track advances MainActivity.selectedItem by one
                                // before the player is reset.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(player);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if(language == 1) {
                        showMessage(ChapterVersesFragment163.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if(language == 2) {
                        showMessage(ChapterVersesFragment163.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment163.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is allowed only on a prepared player; returning false lets the SeekBar
                // handle the touch itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar is = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    is.post(new Runnable() {
                        @Override
                        public void run() {
                            // Map the 0-100 seek bar progress onto the track duration
                            int seekPosition = (mediaPlayer.getDuration() / 100) * is.getProgress();
                            mediaPlayer.seekTo(seekPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the auto-play timer and, if audio is playing, resets the player
        // and the controls as if playback had ended, without advancing selectedItem.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Requires a prepared, non-null mediaPlayer, since start is called before any null check; it
     * flips isPlaying and shows the pause icon.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if(playLabel != null) {
            playLabel.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(player);
                }
            });
        }
    }

    public static void cancelTimer() {
        if ( countDownTimer != null ) {
            countDownTimer.cancel();
        }
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long milliseconds) {
        // For 3,725,000 ms: hours 1, remainder 125,000, minutes 2, seconds 5; seconds below 10 get
        // a leading zero, and the hour part is added only when hours is above 0.
        int hours = (int) (milliseconds / 3600000L);
        long remainder = milliseconds % 3600000L;
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000L / 1000L);

        return AppUtils.concat(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":", AppUtils.numberWithPrefix((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * prepare blocks until the stream is ready; on any failure the stack trace is printed and
     * playerIdle keeps its previous value.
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset puts the player back into the idle state with no data source, so the next play
        // must go through preparePlayer; the controls return to the play icon at 0:00.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);
        isPlaying = false;
        if(playLabel != null) {
            playLabel.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // For 30,000 ms played of 120,000 ms: 0.25 × 100 gives progress 25; the float cast
            // avoids integer division to 0.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    /**
     * Returns true only when the active network reports the validated capability; a missing
     * manager, no active network capabilities or any exception gives false.
     */
    public boolean isNetworkAvailable(Context c) {
        try {
            ConnectivityManager cm = (ConnectivityManager) c
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkCapabilities cap = cm
                        .getNetworkCapabilities(cm.getActiveNetwork());
                if (cap != null) {
                    return (cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
