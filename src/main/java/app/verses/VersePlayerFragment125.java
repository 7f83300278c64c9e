/*
 * Shows one verse of the text in a fragment and streams its audio through a single static
 * MediaPlayer that static callbacks share with whichever layout was inflated last. onCreateView
 * binds the static views, picks the background from preferences and the verse text from the stored
 * language and the screen orientation, then wires the play button and seek bar. Playing starts
 * updateProgress, which reposts progressRunnable every 150 ms while audio runs so the seek bar and
 * time text keep moving. Completion or onPause calls onPlaybackComplete, which resets the player
 * and sets playerIdle, so the next play must call prepareMedia before start.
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

import app.common.util.helper.AppUtils;
import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * All player and view state lives in static fields, so a new instance of this fragment picks up a
 * player left by an earlier one instead of creating its own.
 */
public class VersePlayerFragment125 extends Fragment {

    /**
     * These views are static so the static playback callbacks can reach them. Each call to onCreateView
     * overwrites them with the newest layout's views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Assigned in onCreateView; the click listener reads it again to choose the language of the
     * offline message.
     */
    public static SharedPreferences preferences;
    /**
     * Tracks what the button shows, not what the player is doing: the button flips it, and
     * onPlaybackComplete forces it back to false.
     */
    public static boolean isPlaying = false;

    public TextView englishText;
    public TextView sanskritText;

    public ConstraintLayout playVerseLayout;
    public ConstraintLayout fragmentLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player; while true, seeks are ignored and the
     * next play goes through prepareMedia first.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static CountDownTimer countDownTimer = null;
    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this class,
     * and the progress loop is posted there.
     */
    public static final Handler handler = new Handler();
    /**
     * Forms a loop with updateProgress, which reposts this runnable while the player is playing;
     * the elapsed time text is refreshed after each step.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    public int orientation;
    public View rootView;

    /**
     * Builds the verse screen, rebinds every static view to this layout, and decides whether to
     * start the timer or reuse an existing player.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        rootView=inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the active screen in a static field that MainActivity exposes to other code.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playText is bound only in portrait; in landscape it keeps whatever an earlier layout
        // left, which is why later uses check it for null.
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
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes precedence; otherwise codes 1 to 3 pick their own background, and any
        // other value, including 4, falls to back_4.
        int backgroundCode = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundCode == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundCode == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundCode == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The seek bar works in percent of the track, so updateProgress and the seek handler both
        // convert between milliseconds and 0 to 100.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeventeen%2F8.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 share the Devanagari verse and differ only in prompt and translation;
        // any other value gets the romanized verse and English text.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {
            // Landscape shows the verse on one line, while portrait splits it into two lines with
            // a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("आयु:सत्त्वबलारोग्यसुखप्रीतिविवर्धना: | रस्या: स्निग्धा: स्थिरा हृद्या आहारा: सात्त्विकप्रिया: ||८||");
            } else {
                sanskritText.setText("आयु:सत्त्वबलारोग्यसुखप्रीतिविवर्धना: |\nरस्या: स्निग्धा: स्थिरा हृद्या आहारा: सात्त्विकप्रिया: ||८||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("एक आहार जो मानव को प्रिय है, वह उनके जीवन को बढ़ाता है, उन्हें शुद्ध करता है और शक्ति, स्वास्थ्य, खुशी और संतोष प्रदान करता है। इस तरह का आहार रसदार, स्निग्ध, पौष्टिक और दिल को संतुष्ट करने वाला होता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("सत्त्वगुणी मनुष्यांना प्रिय असणारा आहार, त्यांचे आयुष्य वृद्धिंगत करतो, जीवनशुद्धी करतो आणि बल, आरोग्य, सुख आणि संतोष प्रदान करतो. असा आहार, रसयुक्त, स्निग्ध, पौष्टिक आणि हृदयाला संतुष्ट करणारा असतो.  ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("āyuḥ-sattva-balārogya-sukha-prīti-vivardhanāḥ rasyāḥ snigdhāḥ sthirā hṛidyā āhārāḥ sāttvika-priyāḥ");
            } else {
                sanskritText.setText("āyuḥ-sattva-balārogya-sukha-prīti-vivardhanāḥ\nrasyāḥ snigdhāḥ sthirā hṛidyā āhārāḥ sāttvika-priyāḥ");
            }
            englishText.setText("Persons in the mode of goodness prefer foods that promote the life span, and increase virtue, strength, health, happiness, and satisfaction. Such foods are juicy, succulent, nourishing, and naturally tasteful.");
        }

        // The timer is started only when no player exists yet, and onPause cancels it.
        if (mediaPlayer == null) {
            // The timer receives this fragment along with 2000 and 500, and onPause stops it
            // through cancelTimer.
            countDownTimer = new AutoPlayTimer82(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            // Loads the source into the existing player; any failure is caught inside prepareMedia
            // and only printed.
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Auto play needs the IsAutoPlay preference, which defaults to true, and the
                // activity's current verse to be 8.
                if (ChapterSeventeenActivity.currentVerse == 8) {
                    startPlayback();
                }
            }
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a validated network, except that a player already playing may still be
                // toggled, so pausing works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped before the player exists and flipped back at the null check below if
                    // creation fails, leaving the button state unchanged.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null if it
                        // fails.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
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
                    // The real player state, not isPlaying, decides between pause and start.
                    if (mediaPlayer.isPlaying()) {
                        // Stopping the loop before pausing freezes the seek bar at the paused
                        // position.
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Installed on every click; on completion the selected item in
                        // MainActivity advances by one before the player is reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VersePlayerFragment125.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VersePlayerFragment125.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment125.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A reset player has no source loaded, so touches are passed through without
                // seeking.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Converts percent back to milliseconds: for a 245000 ms track at
                            // progress 40, 245000 / 100 = 2450, and 2450 * 40 = 98000 ms, shown as
                            // 1:38.
                            int playPositionInMillis = mediaPlayer.getDuration() / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillis);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar process the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        // Leaving the screen stops playing audio by resetting the player, so returning requires a
        // fresh prepare.
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static void showMessage(VersePlayerFragment125 messageFragment, String message) {
        // Uses the given fragment's rootView as the anchor, so that fragment must already have run
        // onCreateView.
        AppUtils.showSnackbar(messageFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Starts the prepared player, switches the button to its pause icon, begins the progress loop
     * and installs the same completion listener as the play button.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        // mediaPlayer must already exist and be prepared here. onCreateView calls this only after
        // prepareMedia on a non-null player.
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Does nothing when no timer has been created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and zero-padded seconds; for 65000 ms hours is 0 and
     * adds nothing, minutes is 1 and seconds 5 becomes 05, giving 1:05.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / 3600000);
        int minutes = (int) ((millis % 3600000) / 60000);
        int seconds = (int) ((millis % 60000) / 1000);

        return AppUtils.concat(hours > 0 ? AppUtils.numberWithSeparator(hours, ":") : "", minutes, ":", AppUtils.withPrefix(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * setDataSource is only accepted while the player is idle, which onPlaybackComplete ensures
     * through reset. prepare is synchronous and blocks until the stream is ready. On failure the
     * exception is printed and playerIdle stays true.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to the idle state while keeping the same object for reuse by
        // prepareMedia.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime(0) yields for a zero position.
        currentTimeText.setText("0:00");
    }

    /**
     * Reposts progressRunnable only while audio plays, so a pause or completion ends the 150 ms
     * loop on its own.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            long currentPosition = mediaPlayer.getCurrentPosition();
            // The float cast avoids integer division: 30000 ms of 120000 ms gives 0.25 * 100 = 25.
            float progress = (float) currentPosition / mediaPlayer.getDuration() * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Counts only a network the system has validated; a null context or any other exception gives
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
