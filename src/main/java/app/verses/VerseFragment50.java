/*
 * Shows one verse screen: Sanskrit text plus a translation picked by the saved language and the
 * screen orientation, over a background picked by the saved theme, with a play button and seek bar
 * that stream one audio file through a single static MediaPlayer. onCreateView binds the views and
 * sets up the text. If a player already exists it is prepared again, and it may auto-play. Clicks
 * toggle play and pause, and seek bar touches move the position. A 150 ms handler loop keeps the
 * bar and clock current until resetPlayback stops it. The player, the flags and the player views
 * are static, so each new view rebinds them and they persist between instances.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment50 extends Fragment {

    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback has put the player back in its idle state, which means it needs
     * setDataSource and prepare before it can play again. prepareAudio sets it back to false only
     * when both succeed.
     */
    private static boolean playerIdle = false;
    public View rootView;
    public TextView englishText, sanskritText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, durationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences prefs;
    public ConstraintLayout playVerseLayout, fragmentLayout;
    public int orientation;

    /**
     * Runs progressRunnable on the thread that loads this class. onCreateView reaches it here,
     * which is the main thread, so the runnable can touch views.
     */
    public static final Handler handler = new Handler();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // The name written here is one the host activity reads. The chapter list is hidden only
        // when the today-verse flag is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play hint label only exists in the portrait layout
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the theme number. Theme values other than 1, 2 or 3 fall through to
        // the fourth background, for example a stored 7 gives back_4.
        int bgTheme = prefs.getInt("Background", 1);
        if (prefs.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (bgTheme == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (bgTheme == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (bgTheme == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar works in percent, so updateProgress and the touch seek both scale positions
        // against 0 to 100.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/ChapterFive%2F15.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        String sanskritVerse, englishVerse;
        orientation = getResources().getConfiguration().orientation;
        int language = prefs.getInt("SelectLanguage", 1);

        // Languages 1 and 2 get Devanagari script, and every other value gets the transliteration.
        // Landscape joins the two half-lines with a space, and portrait splits them with a
        // newline.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "नादत्ते कस्यचित्पापं न चैव सुकृतं विभु: |";
                sanskritVerse += " अज्ञानेनावृतं ज्ञानं तेन मुह्यन्ति जन्तव: ||१५||";
            } else {
                sanskritVerse = "नादत्ते कस्यचित्पापं न चैव सुकृतं विभु: |\n";
                sanskritVerse += "अज्ञानेनावृतं ज्ञानं तेन मुह्यन्ति जन्तव: ||१५||";
            }
            sanskritText.setText(sanskritVerse);
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "nādatte kasyachit pāpaṁ na chaiva sukṛitaṁ vibhuḥ";
                sanskritVerse += " ajñānenāvṛitaṁ jñānaṁ tena muhyanti jantavaḥ";
            } else {
                sanskritVerse = "nādatte kasyachit pāpaṁ na chaiva sukṛitaṁ vibhuḥ\n";
                sanskritVerse += "ajñānenāvṛitaṁ jñānaṁ tena muhyanti jantavaḥ";
            }
            sanskritText.setText(sanskritVerse);
        }
        // The orientation guards around playTextView match the portrait-only binding above, so
        // that landscape never sets text on that label.
        if (language == 1) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("इस श्लोक को सुनें");
            }
            englishVerse = "साथ ही, ईश्वर किसी के पाप या अच्छे " +
                    "कर्मों को स्वीकार नहीं करते है। हालांकि, जीवित प्राणी अपने वास्तविक ज्ञान को " +
                    "शामिल करने वाले अज्ञान से मोहित हो जाते हैं।";
            englishText.setText(englishVerse);
        } else if (language == 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("हा श्लोक ऐका");
            }
            englishVerse = "तसेच भगवंत कोणाचेही पाप किंवा पुण्यकर्मे ग्रहण करीत नाहीत. तथापि, देहधारी जीव" +
                    " हे त्यांच्या वास्तविक ज्ञान आच्छादित करणाऱ्या अज्ञानामुळे मोहित होतात.";
            englishText.setText(englishVerse);
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerse = "The omnipresent God does not involve Himself in the sinful " +
                    "or virtuous deeds of anyone. The living entities are deluded because their inner knowledge " +
                    "is covered by ignorance.";
            englishText.setText(englishVerse);
        }
        // With no player yet, a 2000 ms countdown with 500 ms ticks is started instead. onPause cancels
        // it.
        if (mediaPlayer == null) {
            timer = new ChapterFiveAutoPlay15Timer(this, 2000, 500);
            timer.start();
        }
        if (mediaPlayer != null) {
            prepareAudio();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterFiveActivity.currentVerse == 15) {
                    autoPlay();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing validated connection blocks only starting. If the player is already
                // playing, the click goes on so that pausing works offline.
                if (!isInternetAvailable(getContext()) && !(mediaPlayer != null && mediaPlayer.isPlaying())) {
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VerseFragment50.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VerseFragment50.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VerseFragment50.this, "Please Connect to Internet..");
                    }
                    return;
                }
                // The flag is flipped before the player is created. MediaPlayer.create returns
                // null when it cannot set up the source, and in that case the flip is undone so
                // the flag still matches the stopped player.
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
                durationView.setText(formatTime(mediaPlayer.getDuration()));
                // The button icon and label follow the playing flag, while the real start or pause
                // below is chosen by isPlaying. Starting also begins the progress loop, and
                // pausing removes its pending callback so the bar stops.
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
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null)
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;
                            resetPlayback(mp);
                        }
                    });
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, in whole numbers.
                            // For example, 45,678 ms at 50 percent gives 456 * 50 = 22,800 ms.
                            int seekTo = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(seekTo);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so the thumb still
                // moves.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the pending countdown and resets a playing player. Because the
        // reset leaves it idle, a later click or view creation prepares the source again.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayback(mediaPlayer);
    }

    /**
     * Expects mediaPlayer to be non-null and prepared, as onCreateView ensures before calling it.
     * It sets the same pause icon and completion reset that a click would.
     */
    public static void autoPlay() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        // reset the player once the verse finishes
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayback(mp);
                }
            });
    }

    /**
     * Mirrors what the UI shows as playing. Clicks and autoPlay toggle it, and resetPlayback
     * forces it to false.
     */
    public static boolean playing = false;
    public static CountDownTimer timer = null;

    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Computes the position as a fraction of the duration. For example, 30,000 ms of 120,000 ms
     * gives 0.25, so the bar shows 25. Only while playing does it queue progressRunnable again
     * after 150 ms, so the loop ends on its own after a pause.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    // Runnable for updating seekBar
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Counts only a network the system has marked validated, not just one that is connected. Any
     * exception on the way, such as a null context, is printed and the method returns false.
     */
    public boolean isInternetAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities nc = cm.getNetworkCapabilities(network);

            if (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    /**
     * Splits the milliseconds into hours, minutes and seconds and hands them to AppUtils helpers.
     * For example, 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds. Seconds under 10 get a
     * leading "0", as in "05", and the hours part is added only when it is above zero.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        String timeString = "";
        if (hours > 0) {
            timeString = AppUtils.intWithSuffix(hours, ":");
        }
        String secondsString = AppUtils.prefixInt(seconds < 10 ? "0" : "", seconds);
        return AppUtils.concat(timeString, minutes, ":", secondsString);
    }

    /**
     * Needs the player to be idle, as it is after reset. setDataSource on a player that is already
     * prepared throws, and that exception is caught and printed here.
     */
    public static void prepareAudio() {
        try {
            // The bar is cleared after the source is prepared. Any failure in setDataSource or
            // prepare is only printed, and the player is left as it was.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mp) {
        // reset returns the player to idle and drops its source. That is why playerIdle is set,
        // and why the pending progress tick is removed so it does not read the reset player.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void showMessage(VerseFragment50 obj, String message) {
        // Uses the fragment's current root view, so the message can only be shown while a view has
        // been created.
        AppUtils.showSnackbar(obj.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
