/*
 * Shows one verse with a translation picked by the stored language setting, styles the screen from
 * stored night-mode and background settings, and streams the verse audio through one static
 * MediaPlayer. The player, the seek bar, the buttons and the time labels are static, so every
 * instance shares them and each onCreateView rebinds them to its own views. The play button
 * creates or re-prepares the player and toggles start and pause. While audio plays, updateProgress
 * and progressUpdater repost each other every 150 ms to move the seek bar. onPlaybackComplete
 * resets the player to idle and restores the play controls, both on completion and in onPause.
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

import com.google.android.material.snackbar.Snackbar;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VerseFragment47 extends Fragment {
    public View rootView;
    /**
     * Static so the static helpers and the click listener can read settings; it is assigned in
     * each onCreateView.
     */
    public static SharedPreferences preferences;
    public TextView sanskritText, englishText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;
    /**
     * UI toggle that picks the button icon. Whether audio actually starts or pauses is decided
     * separately from mediaPlayer.isPlaying().
     */
    public static boolean playing = false;

    @SuppressLint("StaticFieldLeak")
    public static
    TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static
    SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, which discards its data source;
     * prepareMedia must run before the next start, and seek-bar touches are ignored meanwhile.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    /**
     * updateProgress reposts this runnable while audio plays, so the seek bar and time label
     * refresh until the player stops or the callback is removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public static CountDownTimer timer = null;

    public static void showSnackbar(VerseFragment47 fragment, String message) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        String verse_15 = "na māṁ duṣhkṛitino mūḍhāḥ prapadyante narādhamāḥ\n" +
                "māyayāpahṛita-jñānā āsuraṁ bhāvam āśhritāḥ";
        String hindiVerse_15 = "न मां दुष्कृतिनो मूढा: प्रपद्यन्ते नराधमा: |\n" +
                "माययापहृतज्ञाना आसुरं भावमाश्रिता: ||१५||";

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When the screen is showing today's verse, the chapter list underneath is hidden.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // In landscape this static field is not reassigned. Text updates below test the
        // orientation and visibility changes test for null.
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
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Defaults are background 1 and day mode when nothing has been saved yet.
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the background choice. Values 1 to 3 pick their own drawable, and
        // any other value, 4 or not, falls to the fourth.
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

        String pathToRead, englishTrans;

        // The bar is a percentage from 0 to 100. updateProgress and the touch listener both scale
        // with this range.
        seekBar.setMax(100);
        pathToRead = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterSeven%2F15.mp3?alt=media&token=YOUR_TOKEN";
        audioUrl = pathToRead;
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 both show the Devanagari verse, with Hindi or Marathi text below. Every
        // other value, or the default of 1 when unset, decides between that and transliteration
        // with English text.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Replacing "|\n" with "| " puts both lines of the verse on one row in landscape.
                sanskritText.setText(hindiVerse_15.replace("|\n", "| "));
            } else {
                sanskritText.setText(hindiVerse_15);
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishTrans = "जो अत्यंत मूर्ख और दुष्ट हैं, जिनका ज्ञान माया ने नष्ट कर दिया है, " +
                        "और जो राक्षसों की नास्तिक प्रवृत्ति रखते हैं, वे मेरे प्रति समर्पण नहीं करते।";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishTrans = "जे अत्यंत मूर्ख आणि दुष्ट आहेत, ज्यांचे ज्ञान मायेमुळे नष्ट झाले आहे " +
                        "आणि जो असुरांची नास्तिक प्रवृत्ती धारण करतात ते मला शरण येत नाहीत.";
            }
            englishText.setText(englishTrans);
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText(verse_15.replace("\n", " "));
            } else {
                sanskritText.setText(verse_15);
            }
            englishText.setText("Four kinds of people do not surrender unto me—those ignorant of knowledge, " +
                    "those who lazily follow their lower nature though capable of knowing me, " +
                    "those with deluded intellect, and those with a demoniac nature.");
        }

        // Only when no player exists yet, a countdown of 2000 ms with 500 ms ticks is started for
        // this fragment; onPause cancels it.
        if (mediaPlayer == null) {
            timer = new ChapterSevenVerse15Timer(this, 2000, 500);
            timer.start();
        }

        // A player kept from an earlier view is re-prepared with this verse's URL. It autoplays
        // when IsAutoPlay is on (default true) and the activity's current page is 15.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSevenActivity.currentPage == 15) {
                playVerse();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click works offline only to pause audio that is already playing; starting
                // needs a validated network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips first. If the player still cannot be made, for example
                    // because MediaPlayer.create returns null, it flips back and the click does
                    // nothing else.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE); // hide the TextView
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE); // show the TextView
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // A pause also removes the pending updater so the seek bar stops. A start
                    // calls updateProgress once, which begins the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();

                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // Finishing the track moves MainActivity's selected item forward
                                // by one before the controls are reset.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                } else {
                    // The offline message uses the same language setting as the verse text.
                    if (preferences.getInt("SelectLanguage", 1) == 1)
                        showSnackbar(VerseFragment47.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (preferences.getInt("SelectLanguage", 1) == 2)
                        showSnackbar(VerseFragment47.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(VerseFragment47.this, "Please Connect to Internet..");
                }
            }
        });


        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // v.post defers the seek until the bar has applied the touch to its progress.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // seek bar runs from 0 to 100, so scale the progress to the track length
                            int playPosition = (mediaPlayer.getDuration() / 100) * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(playPosition);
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
        // Leaving the screen stops any running countdown. Playing audio is reset through
        // onPlaybackComplete, so playback stops with the fragment.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Autoplay path, called only after prepareMedia. It expects a prepared, non-null player and a
     * playing flag of false, which the flip turns true.
     */
    public static void playVerse() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE); // hide the TextView
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
    }

    public static void cancelTimer() {
        if (timer != null)
            timer.cancel();
    }

    /**
     * For example, 3,725,000 ms gives 1 h, 2 min and 5 s, printed "1:2:05"; 65,000 gives "1:05"
     * and 0 gives "0:00". Only the seconds are zero-padded.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + "" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Counts as online only when the active network has passed the system's validation check. A
     * null capabilities result, or any exception such as a null context, returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sets the URL and prepares synchronously on the calling thread. Only on success are
     * playerIdle cleared and the bar zeroed; an exception is only logged, and playerIdle keeps its
     * old value.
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
        // reset returns the player to its idle state and drops the data source. That is why
        // playerIdle is set and prepareMedia must run before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE); // show the TextView
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Float division keeps fractions. At 30,000 of 120,000 ms this gives 0.25 * 100 = 25. The
     * runnable is reposted only while playing, so the loop ends by itself on a pause or at the end
     * of the track.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
