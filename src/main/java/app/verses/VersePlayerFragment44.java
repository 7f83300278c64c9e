/*
 * Shows one verse in the script and translation picked from shared preferences, tinted by the
 * saved theme, with a player that streams the verse's audio from audioUrl. All player state is
 * held in static fields, so every instance and the static helpers work on the same MediaPlayer,
 * views and flags. startPlayback or a button click starts the player and calls updateProgress,
 * which reposts progressUpdater every 150 ms while audio plays. Completion, onPause and
 * resetPlayer reset the player and set playerIdle, so the next play must call prepareMedia before
 * starting.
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
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment44 extends Fragment {
    public View rootView;
    public TextView sanskritText;
    public TextView englishText;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabelView, durationView,currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has reset the player, which then has no data source; prepareMedia
     * sets it back to false once loading succeeds.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * loads this class.
     */
    public static final Handler handler = new Handler();

    public ConstraintLayout chaptersLayout, playVerseLayout;

    public int orientation;

    /**
     * One tick of the progress loop; updateProgress reposts this same Runnable, so the loop keeps
     * running until the player stops playing or the callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentMilliSeconds = mediaPlayer.getCurrentPosition();
            String current = formatTime(currentMilliSeconds);
            currentTimeView.setText(current);
        }
    };
    /**
     * Tracks the state the button shows, which click handling and startPlayback flip rather than
     * read from the player.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // In landscape the play label is not looked up, so each use of playLabelView below is
        // guarded by the orientation check or a null check.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabelView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);

        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);


        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backGroundCurrentPosition = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the saved background; among the other values only 1, 2 and 3 have
        // their own branch, so 4 or any out-of-range value gets the fourth look.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backGroundCurrentPosition == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backGroundCurrentPosition == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backGroundCurrentPosition == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is kept as a percentage, so the seek and progress math below both assume a 0 to
        // 100 range.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterNine%2F18.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int getLanguageValue = preferences.getInt("SelectLanguage", 1);
        // Values 1 and 2 share the Devanagari verse but each gets its own label and translation;
        // any other value gets the romanized verse and English strings.
        if (getLanguageValue == 1 || getLanguageValue == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("गतिर्भर्ता प्रभु: साक्षी निवास: शरणं सुहृत् | प्रभव: प्रलय: स्थानं निधानं बीजमव्ययम् ||१८||");
            else
                sanskritText.setText("गतिर्भर्ता प्रभु: साक्षी निवास: शरणं सुहृत् |\nप्रभव: प्रलय: स्थानं निधानं बीजमव्ययम् ||१८||");
            if (getLanguageValue == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabelView.setText("इस श्लोक को सुनें");
                englishText.setText("मैं ही ध्येय, पालनकर्ता, प्रभु, साक्षी, निवास, आश्रयस्थान और सबसे प्रिय मित्र हूँ। मैं ही मूल और बाढ़ हूँ, सभी का आधार, विश्राम स्थल और अविनाशी बीज भी मैं हूँ।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabelView.setText("हा श्लोक ऐका");
                englishText.setText("मीच ध्येय, पोषणकर्ता, प्रभू, साक्षी, निवास, आश्रयस्थान आणि अत्यंत जिवलग मित्र आहे. उत्पत्ती आणि प्रलय, सर्वांचा आधार, विश्रामस्थान आणि अविनाशी बीजही मीच आहे.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("gatir bhartā prabhuḥ sākṣhī nivāsaḥ śharaṇaṁ suhṛit prabhavaḥ pralayaḥ sthānaṁ nidhānaṁ bījam avyayam");
            else
                sanskritText.setText("gatir bhartā prabhuḥ sākṣhī nivāsaḥ śharaṇaṁ suhṛit\nprabhavaḥ pralayaḥ sthānaṁ nidhānaṁ bījam avyayam");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabelView.setText("Play This Verse");
            englishText.setText("I am the Supreme Goal of all living beings, and I am also their Sustainer, Master, Witness, Abode, Shelter, and Friend. I am the Origin, End, and Resting Place of creation; I am the Storehouse and Eternal Seed.");
        }
        // The timer is created only when no player exists yet, with a 2000 ms total and a 500 ms
        // tick; onPause cancels it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterNineVerseEighteenTimer(this, 2000, 500);
            countDownTimer.start();
        }
        // A player left over from an earlier instance is reloaded here, and it autoplays only when
        // the preference allows it (default true) and the activity's current page is 18.
        if (VersePlayerFragment44.mediaPlayer != null) {
            prepareMedia();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterNineActivity.currentPage == 18) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Pausing still works offline because a player that is already playing passes this
                // check even without a validated network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    // MediaPlayer.create prepares the stream itself and returns null when it
                    // fails, in which case the toggle of playing is undone and nothing else
                    // changes.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) prepareMedia();
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows the flag, while the start or pause below follows the
                    // player's own isPlaying state.
                    if (playing) {
                        if (playLabelView != null) playLabelView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabelView != null) playLabelView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(player -> {
                            // On completion MainActivity.selectedItem is advanced and the player
                            // goes back to idle, so the next play goes through prepareMedia.
                            MainActivity.selectedItem++;
                            resetPlayer(player);
                        });
                    }
                } else {
                    int languageValue = preferences.getInt("SelectLanguage", 1);
                    if (languageValue == 1)
                        showMessage(VersePlayerFragment44.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (languageValue == 2)
                        showMessage(VersePlayerFragment44.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment44.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is idle, because a reset player has no
                // duration to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division gives milliseconds per percent; for a 245,678 ms
                            // track percent is 2456, so progress 50 seeks to 122,800 ms.
                            int percent = mediaPlayer.getDuration() / 100;
                            int newPosition = seekBar.getProgress() * percent;
                            mediaPlayer.seekTo(newPosition);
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
        cancelTimer();
        // Only a playing player is reset here; a paused one keeps its position and prepared state.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Requires mediaPlayer to be non-null and prepared; playing is flipped rather than set, so it
     * assumes the flag was false before.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playLabelView != null) playLabelView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(player -> {
                MainActivity.selectedItem++;
                resetPlayer(player);
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * For 3,725,000 ms this gives hours 1, then 125,000 left gives minutes 2, then 5,000 left
     * gives seconds 5, so "1:2:05"; 65,432 ms gives "1:05". Only seconds are zero-padded, and the
     * hour part is left out below one hour.
     */
    public static String formatTime(long milliSeconds) {
        int hours = (int) (milliSeconds / 3600000);
        milliSeconds %= 3600000;
        // The cast binds before the division, which is fine because the value is already below
        // 3,600,000 after the modulo.
        int minutes = (int) milliSeconds / 60000;
        milliSeconds %= 60000;
        int seconds = (int) milliSeconds / 1000;
        @SuppressLint("DefaultLocale") String hoursString = hours > 0 ? hours + ":" : "";
        @SuppressLint("DefaultLocale") String minuteString = minutes + ":";
        @SuppressLint("DefaultLocale") String secondsString = seconds < 10 ? "0" + seconds : "" + seconds;
        return hoursString + minuteString + secondsString;
    }

    /**
     * Loads audioUrl with a blocking prepare, then resets the bar to 0. Any exception is only
     * printed, so the caller goes on with the player in whatever state it is in.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Reached only when prepare succeeds, so after a failure playerIdle stays true and the
            // next click tries to load again.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer players) {
        // After reset the player has no data source, which is why playerIdle is set and later
        // plays reload through prepareMedia.
        players.reset();
        playerIdle = true;
        // Removing the pending tick stops the progress loop so it cannot read the reset player.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playLabelView != null) playLabelView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float division keeps the fraction; at 30,000 ms of a 120,000 ms track the bar is
            // set to 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // Rescheduling happens only while playing, so pausing or completion ends the loop on
            // its own.
            handler.postDelayed(progressUpdater, 150);
        }
    }


    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the capabilities come back null and the result stays false,
            // as it does when any exception is caught.
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }

    public static void showMessage(VersePlayerFragment44 chapterFragment, String message) {
        // Anchored on the layout in the given fragment's inflated rootView, so it can only be
        // called after onCreateView has run.
        Snackbar.make(chapterFragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }
}
