/*
 * Shows one verse, in script and transliteration with a translation picked by a stored language
 * setting, above a player that streams the verse's audio from a URL. The player, its views, the
 * handler and the progress runnable are static, so the static methods and the callbacks can reach
 * them without a fragment instance, and each new view replaces the view fields. A button tap
 * creates or reloads the player and toggles play and pause. Once started, updateProgress and
 * progressUpdater repost each other every 150 ms to move the seek bar and time label. resetPlayer
 * returns everything to idle, and the next tap then reloads the source through prepareAudio before
 * playing.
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

import app.utils.AppUtils;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment10 extends Fragment {

    public TextView sanskritText;
    public TextView englishText;

    /**
     * Assigned in onCreateView; static so progressUpdater, resetPlayer and the other static
     * methods can update the latest view without holding the fragment.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;

    @SuppressLint("StaticFieldLeak")
    public static TextView playText;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Set in onCreateView and read both when the player is first created and when prepareAudio
     * reloads it.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;

    public int orientation;
    public View rootView;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout fragmentLayout;

    public static final Handler handler = new Handler();
    /**
     * Runs updateProgress, which posts this runnable again after 150 ms while audio plays, then
     * refreshes the elapsed time label; the loop ends when the player stops or the callbacks are
     * removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long position = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(position));
        }
    };

    /**
     * Flipped by each handled tap and by playVerse, and set to false by resetPlayer; it drives the
     * play/pause icon, while start or pause follows the player's own isPlaying state.
     */
    public static boolean playing = false;

    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer, because a reset player has no source; the next tap then calls
     * prepareAudio, and seek touches are ignored until then.
     */
    private static boolean playerIdle = false;
    /**
     * Created only when onCreateView finds no player yet; cancelTimer stops it.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Needs rootView, so it works only after onCreateView has run for the given fragment.
     */
    public static void showMessage(ChapterVersesFragment10 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // In landscape playText is not looked up and keeps its earlier value, so every later use
        // of it is guarded by an orientation test or a null check.
        orientation = getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);

        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // The same preference file supplies the background, night mode, language and auto-play
        // keys used below.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode wins over the background choice; 1 to 3 pick their own drawable and player
        // colour, and any other value, such as 0 or 5, falls to the fourth set.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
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

        // The bar runs 0 to 100, so its progress is a percentage of the track; updateProgress and
        // the seek code both rely on this scale.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterThree%2F42.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the verse in script, each with its own translation and play label;
        // any other value shows the transliteration and the English text.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {
            // Landscape keeps the verse on one line, portrait breaks it after the first half.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("इन्द्रियाणि पराण्याहुरिन्द्रियेभ्य: परं मन: | मनसस्तु परा बुद्धिर्यो बुद्धे: परतस्तु स: ||४२||");
            else
                sanskritText.setText("इन्द्रियाणि पराण्याहुरिन्द्रियेभ्य: परं मन: |\nमनसस्तु परा बुद्धिर्यो बुद्धे: परतस्तु स: ||४२||");

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishText.setText("इन्द्रियाँ भारी प्रकृति से श्रेष्ठ हैं, मन इंद्रियों से श्रेष्ठ है, बुद्धि मन से श्रेष्ठ है, और यह (आत्मा) बुद्धि से श्रेष्ठ है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishText.setText("कार्य करणारी इंद्रिये जड प्रकृतीपेक्षाही श्रेष्ठ आहेत, मन इंद्रीयांपेक्षा श्रेष्ठ आहे , बुद्धी मनापेक्षाही श्रेष्ठ आहे आणि तो ( आत्मा ) बुद्धीपेक्षाही श्रेष्ठ आहे.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("indriyāṇi parāṇyāhur indriyebhyaḥ paraṁ manaḥ manasas tu parā buddhir yo buddheḥ paratas tu saḥ");
            } else {
                sanskritText.setText("indriyāṇi parāṇyāhur indriyebhyaḥ paraṁ manaḥ\nmanasas tu parā buddhir yo buddheḥ paratas tu saḥ");
            }
            englishText.setText("The senses are superior to the gross body, and superior to the senses is the mind. Beyond the mind is the intellect, and even beyond the intellect is the soul.");
        }

        // The timer is built with this fragment, a 2000 ms span and 500 ms ticks.
        if (mediaPlayer == null) {
            countDownTimer = new Chapter3Verse42AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left from an earlier view is reloaded, its duration shown, and it plays at once
        // when IsAutoPlay (default true) is set and ChapterThreeActivity.currentPage is 42.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 42) {
                playVerse();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap works with a validated network, or while audio is playing so that pausing
                // still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped first; if MediaPlayer.create returns null it is flipped
                    // back and nothing else changes.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Removing the callbacks before pausing stops the progress loop; starting
                    // calls updateProgress to begin it again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion MainActivity.selectedItem is incremented and the player is
                        // reset, so playerIdle is true and the next tap reloads the audio.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }

                } else {
                    // With no usable network the snackbar text follows the same language setting
                    // as the verse.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment10.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment10.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment10.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;

                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, so with 65,432 ms
                            // and progress 50 the seek goes to 654 * 50 = 32,700 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Only a playing player is reset here; a paused one keeps its source and position.
     */
    @Override
    public void onPause() {
        super.onPause();

        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Starts the player without checking it first, so callers must already hold a prepared
     * mediaPlayer; it sets the pause icon, hides the label and starts the progress loop.
     */
    public static void playVerse() {
        playing = !playing;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Minutes are not padded and hours appear only when nonzero: 65,000 ms gives "1:05", and
     * 3,725,000 ms gives 1 hour, 125,000 ms left, 2 minutes and 5 seconds, so "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        long leftiAfterHourMinute = milliseconds % (1000 * 60 * 60);
        int minutes = (int) leftiAfterHourMinute / 1000 / 60;
        int seconds = (int) (leftiAfterHourMinute / 1000 % 60);

        StringBuilder builder = new StringBuilder();
        if (hours > 0) {
            builder.append(hours).append(":");
        }
        if (seconds < 10) {
            builder.append(minutes).append(":").append("0").append(seconds);
        } else {
            builder.append(minutes).append(":").append(seconds);
        }
        return builder.toString();
    }

    /**
     * prepare() is synchronous, so the calling thread waits while the audio at audioUrl loads; on
     * failure playerIdle keeps its old value.
     */
    public static void prepareAudio() {
        try {
            // The seek bar goes back to 0 after loading. Any exception is printed and not
            // rethrown.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Progress is position divided by duration as a float, times 100: 30,000 ms of 120,000 ms
     * gives 25. Reposting only while playing lets the loop end by itself after a pause or
     * completion.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100f));
            handler.postDelayed(progressUpdater, 150);
        }
    }


    /**
     * Reports true only when the active network has a validated connection; a missing capability
     * object or any exception leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean value = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            value = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

}
