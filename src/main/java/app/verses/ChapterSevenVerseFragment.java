/*
 * Shows chapter seven verse 12 as Devanagari or transliteration, with a translation chosen by the
 * SelectLanguage preference, and streams its recitation through one static MediaPlayer that static
 * helpers share. onCreateView binds views into static fields, then either starts a
 * ChapterSevenVerse12Timer when no player exists or re-prepares the existing one and may autoplay.
 * The play button toggles the player. Completion or onPause reset it through onPlaybackComplete
 * and set playerIdle, so the next press runs prepareMedia first. seekBarUpdater and updateSeekBar
 * repost each other every 150 ms while audio plays, moving the 0–100 seek bar and time label.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class ChapterSevenVerseFragment  extends Fragment {


    /**
     * Views live in static fields so the static helpers and the timer can reach them; each
     * onCreateView overwrites them with the newest inflated views.
     */
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView,playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static String audioUrl;
    public TextView sanskritVerseView,englishVerseView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static SharedPreferences preferences;
    public static MediaPlayer mediaPlayer = null;
    /**
     * True once onPlaybackComplete has reset the player to its idle state; the player then needs
     * prepareMedia (setDataSource plus prepare) before start, and only a successful prepareMedia
     * clears it.
     */
    private static boolean playerIdle = false;
    public int orientation;
    /**
     * A Handler built with no Looper binds to the looper of the thread that initialises this
     * class, and that thread runs every posted seekBarUpdater.
     */
    public static final Handler handler = new Handler();
    /**
     * The loop continues only through updateSeekBar, which reposts this runnable 150 ms later only
     * while the player is playing, so pausing or completing stops it.
     */
    public static final Runnable seekBarUpdater = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            updateSeekBar();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * UI toggle state, flipped by the play button and playVerse and forced to false in
     * onPlaybackComplete; the button branches on mediaPlayer.isPlaying(), not on this flag.
     */
    public static  boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public View rootView;

    /**
     * The message is shown against the chaptersFragmentLayout view inside this fragment's
     * rootView, so rootView must already be inflated.
     */
    public static void showSnackbar(ChapterSevenVerseFragment versePlayerFragment, String message) {
        AppUtils.showMessage(versePlayerFragment.rootView,
                com.zalrovik.bhagavadgita.R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(com.zalrovik.bhagavadgita.R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }


        sanskritVerseView = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.englishVerseText);
        orientation = this.getResources().getConfiguration().orientation;
        // In landscape playTextView is not looked up; every later use of it checks the orientation
        // or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.currentTime);
        totalDurationView = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.totalDuration);
        seekBar = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.playSeekBar);
        playButton = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.chaptersFragmentLayout);

        // The preference file is shared with the timer, which reads IsAutoPlay from this static
        // field.
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectedBack = preferences.getInt("Background", 1);
        // Night mode overrides the chosen background; a Background value other than 1, 2 or 3
        // falls through to back_4 and playerColorFour.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(com.zalrovik.bhagavadgita.R.color.playerColorNight));
        } else if (selectedBack == 1) {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(com.zalrovik.bhagavadgita.R.color.playerColorOne));
        } else if (selectedBack == 2) {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(com.zalrovik.bhagavadgita.R.color.playerColorTwo));
        } else if (selectedBack == 3) {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(com.zalrovik.bhagavadgita.R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(com.zalrovik.bhagavadgita.R.color.playerColorFour));
        }

        // With a maximum of 100, progress is a percentage of the track, which updateSeekBar and
        // the seek listener both assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterSeven%2F12.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = this.getResources().getConfiguration().orientation;

        String englishText = "", sanskritText = "";
        // Values 1 and 2 show the Devanagari verse, with 1 picking Hindi labels and translation
        // and 2 Marathi; any other value shows the transliteration and English.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            // Landscape keeps the verse on one line; portrait breaks it after the first half with
            // a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText = "ये चैव सात्त्विका भावा राजसास्तामसाश्च ये | मत्त एवेति तान्विद्धि न त्वहं तेषु ते मयि ||१२||";
            } else {
                sanskritText = "ये चैव सात्त्विका भावा राजसास्तामसाश्च ये |\n" +
                        "मत्त एवेति तान्विद्धि न त्वहं तेषु ते मयि ||१२||";
            }

            sanskritVerseView.setText(sanskritText);

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText = "सात्विक, राजसिक या तामसिक, ये सभी भावनाएँ मेरी शक्ति द्वारा व्यक्त की जाती हैं। एक अर्थ में मैं सब कुछ हूं, लेकिन स्वतंत्र हूं। मैं प्राकृतिक गुणों के अधीन नहीं हूं, इसके विपरीत वे मेरे अधीन हैं।";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText = "सात्विक, राजसिक किंवा तामसिक, हे सर्व भाव माझ्या शक्तीनेच अभिव्यक्त होतात. एका दृष्टीने मी सर्व काही आहे, परंतु मी स्वतंत्र आहे. मी प्राकृतिक गुणांच्या अधीन नाही, याउलट तेच माझ्या अधीन आहेत. ";
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText = "ye chaiva sāttvikā bhāvā rājasās tāmasāśh cha ye matta eveti tān viddhi na tvahaṁ teṣhu te mayi";
            } else {
                sanskritText = "ye chaiva sāttvikā bhāvā rājasās tāmasāśh cha ye\n" +
                        "matta eveti tān viddhi na tvahaṁ teṣhu te mayi";
            }
            sanskritVerseView.setText(sanskritText);

            englishText = "The three states of material existence—goodness, passion, and ignorance—are manifested by my energy. They are in me, but I am beyond them.";

        }

        englishVerseView.setText(englishText);
        // With no player yet, the fragment creates none here and starts a 2,000 ms timer that
        // ticks every 500 ms.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSevenVerse12Timer(this, 2000, 500);
            countDownTimer.start();
        }
        // A player that outlived an earlier view is re-prepared from audioUrl; prepareMedia logs
        // and swallows any failure, so getDuration below still runs on whatever state the player
        // is in. Autoplay then needs IsAutoPlay (default true) and currentPage 12.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSevenActivity.currentPage == 12) {
                    playVerse();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // Being offline blocks the press only when nothing is playing, so a playing track
                // can still be paused without a network.
                if (!isNetworkAvailable(getContext()) && !(mediaPlayer != null && mediaPlayer.isPlaying())) {
                    showSnackbar(ChapterSevenVerseFragment.this,preferences.getInt("SelectLanguage", 1) == 1 ? "कृपया इंटरनेट से कनेक्ट करें" : preferences.getInt("SelectLanguage", 1) == 2 ? "कृपया इंटरनेटशी कनेक्ट व्हा" : "Please Connect to Internet..");
                } else {
                    // The flag flips before the player is checked; if creating the player fails
                    // below, the flip is undone so the flag returns to its old value.
                    isPlaying = !isPlaying;
                    // The first press creates the player; a press after a reset re-prepares the
                    // player that already exists instead of creating another.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.ic_play);
                    }

                    // The actual player state picks pause or start. Removing seekBarUpdater on
                    // pause keeps a pending update from moving the bar after audio stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(seekBarUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on each press. On completion it increments
                        // MainActivity.selectedItem and then resets the player and UI through
                        // onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // No seeking happens while the player is reset, since a reset player has no loaded
                // track to read a duration from.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar runs from 0 to 100, so each step is a hundredth of the track
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Divides before multiplying, so up to 99 ms per step is lost. Example: 45,678
                            // ms at progress 50 gives 456 * 50 = 22,800 ms. This runs after the SeekBar
                            // handles the touch, so it reads the progress from after this touch.
                            int playPositionInMillisec = mediaPlayer.getDuration() / 100 * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisec);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, which moves the thumb
                // and sets the progress that the posted seek reads.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment cancels any pending load timer and, if audio is playing, resets the
        // player so it stops; a paused player is left as it is.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Called as an entry point for autoplay; it expects mediaPlayer to be non-null and prepared,
     * and it flips isPlaying rather than setting it, so it relies on the flag being false
     * beforehand.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }

    }


    /**
     * Cancelling a timer that has already finished or was never started is harmless; a null timer
     * is skipped.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Splits milliseconds by truncation; 3,725,000 ms gives hours 1, remainder 125,000, minutes 2
     * and seconds 5. The hours part is added only when hours is above 0, minutes get no padding,
     * and seconds below 10 get a "0" prefix.
     */
    public static String formatTime(long timeMs) {
        int hours = (int) (timeMs / 3600000);
        long remainder = (timeMs % 3600000);

        int minutes = (int) (remainder / 60000);

        int seconds = (int) ((remainder % 60000) / 1000);

        String time = (hours > 0) ?
                AppUtils.concatIntText(hours, ":") : "";

        time = AppUtils.concatParts(time, minutes, ":",
                AppUtils.concatTextInt((seconds < 10) ? "0" : "", seconds));

        return time;
    }


    /**
     * prepare() is synchronous, so the calling thread waits while the stream loads; on any
     * exception the stack trace is printed and playerIdle stays as it was.
     */
    public static void prepareMedia() {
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
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(seekBarUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.ic_play);
        currentTimeView.setText("0:00");

    }

    public static void updateSeekBar() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction before scaling; 30,000 ms of a 120,000 ms track
            // gives 0.25 * 100 = 25.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(seekBarUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network's capabilities include NET_CAPABILITY_INTERNET.
     * Null capabilities, as with no active network, and any exception such as a null context all
     * give false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager conMgr = null;
        boolean isOnline = false;
        try {
            conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities;
            networkCapabilities = conMgr.getNetworkCapabilities(conMgr.getActiveNetwork());
            if (networkCapabilities != null) {
                isOnline = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOnline;
    }

}
