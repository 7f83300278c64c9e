/*
 * Shows one verse in Sanskrit plus a translation picked from the stored language and screen
 * orientation, themes the page from stored background settings, and drives one audio player for
 * the verse. The player, its controls, the handler and the timer are static, so the auto-play
 * timer and later instances of this fragment all work on the same MediaPlayer. When no player
 * exists yet, a two-second timer is started with this fragment; when one exists, it is prepared
 * again and may start at once. Progress is polled every 150 ms through progressUpdater. Each
 * finish or pause of the page goes through onPlaybackComplete, which resets the player and marks
 * it idle so the next play prepares it again.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

// This is the fifty-nineth Verse of the main page..

public class ChapterEighteenVersesFragment7 extends Fragment {

    public View rootView;
    public int orientation;

    public TextView sanskritVerseText;
    public TextView englishVerseText;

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
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true once onPlaybackComplete resets the player; while true the seek listener does
     * nothing, and the next button press calls prepareAudio before starting.
     */
    private static boolean playerIdle = false;

    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;

    /**
     * The no-argument Handler is bound to the looper of whichever thread first initializes this
     * class; progressUpdater is always posted to it.
     */
    public static final Handler handler = new Handler();

    public static SharedPreferences prefs;

    /**
     * Needs mediaPlayer to be non-null when it runs. updateProgress posts this runnable again only
     * while playing, so the runnable repeats itself until playback stops or its callbacks are
     * removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * Tracks the button's play or pause look; it is toggled rather than set, so it must be false
     * before startPlayback runs.
     */
    public static boolean playing = false;

    /**
     * Null until the first view is created with no player; cancelCountDown checks for null.
     */
    public static CountDownTimer countDownTimer = null;

    // Shows Snackbar at the bottom of the page..

    public static void showSnackbar(ChapterEighteenVersesFragment7 fragment, String textMessage) {
        // The Snackbar is anchored on the root view and finds its parent through the layout id.
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, textMessage, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // This is for daily verse feature which is used to make chapters list view in the background invisible when using the app..

        if(MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        // Reference all variables..

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playText is looked up only in portrait; each setText on it below sits under the same
        // orientation check, and the play and finish paths check it for null.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) playText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Every setting this page reads comes from this one private file: Background, IsNightMode,
        // SelectLanguage and IsAutoPlay.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectedBackground = prefs.getInt("Background", 1);
        boolean isNightMode = prefs.getBoolean("IsNightMode", false);

        // Check the background color applied..

        if(isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if(selectedBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if(selectedBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if(selectedBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent, 0 to 100; updateProgress and the seek listener both rely on
        // that scale.
        playSeekBar.setMax(100);

        // audioUrl is static and is written on every view creation; MediaPlayer.create and
        // prepareAudio read it later.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F59.mp3?alt=media&token=YOUR_TOKEN";

        // Get the language selected..

        orientation = getResources().getConfiguration().orientation;
        // Defaults to 1. Values 1 and 2 take the first branch, and any other value shows the
        // English text.
        int id = prefs.getInt("SelectLanguage", 1);

        // Hindi or Marathi Language is selected..

        if(id == 1 || id == 2) {
            // In landscape the verse is one line; in portrait a newline splits it into its two
            // halves.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("यदहङ्कारमाश्रित्य न योत्स्य इति मन्यसे | मिथ्यैष व्यवसायस्ते प्रकृतिस्त्वां नियोक्ष्यति ||५९||");
            } else {
                sanskritVerseText.setText("यदहङ्कारमाश्रित्य न योत्स्य इति मन्यसे |\nमिथ्यैष व्यवसायस्ते प्रकृतिस्त्वां नियोक्ष्यति ||५९||");
            }

            if(id == 1) {
                englishVerseText.setText("यदि तुम मेरे निर्देशों का पालन नहीं करोगे और युद्ध नहीं करोगे, तो तुम भटक जाओगे। " +
                        "तुम्हारा स्वभाव ही तुम्हें युद्ध में भाग लेने के लिए प्रेरित करेगा।");

                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }

            } else {
                englishVerseText.setText("जर तू माझ्या निर्देशानुसार कर्म केले नाहीस व युद्ध केले नाहीस तर तू मार्गभ्रष्ट होशील. तुझा स्वभावच तुला युद्धात भाग घेण्यास प्रवृत्त करील.");

                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
            }
        } else { // English Language is selected..

            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }

            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("yad ahankāram āśhritya na yotsya iti manyase mithyaiṣha vyavasāyas te prakṛitis tvāṁ niyokṣhyati");
            } else {
                sanskritVerseText.setText("yad ahankāram āśhritya na yotsya iti manyase\nmithyaiṣha vyavasāyas te prakṛitis tvāṁ niyokṣhyati");
            }

            englishVerseText.setText("If, motivated by pride, you think, \u201cI shall not fight,\u201d your decision will be in vain. Your own material (Kshatriya) nature will compel you to fight.");
        }

        // Wait for 2 seconds then start playing..

        if(mediaPlayer == null) {
            // The timer runs for 2000 ms with 500 ms ticks; it gets this fragment so it can reach
            // the context.
            countDownTimer = new ChapterEighteenAutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // This check runs separately from the one above. On first creation the player is still
        // null here, because the timer has not fired yet.
        if(mediaPlayer != null) {
            // Reuses the existing player with this fragment's audioUrl and puts the bar back to 0
            // before the duration is read.
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            // If it is Auto Play mode and this verse is the current one then start playing..

            if(prefs.getBoolean("IsAutoPlay", true)) {
                // The verse is played only when the activity's global verse is 59, so a page that
                // is merely kept alive stays silent.
                if(ChapterEighteenActivity.globalVerse == 59) startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An offline press is still let through while audio is playing, so the user can
                // always pause.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back below if no player can be made,
                    // which keeps the icon in step with the real state.
                    playing = !playing;

                    if(mediaPlayer == null) {
                        // MediaPlayer.create returns null when creation fails; the check just
                        // below handles that case.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) prepareAudio();

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if(playing) {
                        if(playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }

                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }

                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The branch follows the player's real state, not the playing flag. Pausing
                    // removes the pending progress callback so the poll loop stops.
                    if(mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if(mediaPlayer != null) {
                        // The listener is installed again on each press. On finish it moves
                        // MainActivity.selectedItem forward by one, then resets the player and the
                        // controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Check the language selected..

                    int selectLanguage = prefs.getInt("SelectLanguage", 1);
                    // The offline message follows the same language numbers as the verse text.
                    if(selectLanguage == 1) {
                        showSnackbar(ChapterEighteenVersesFragment7.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if(selectLanguage == 2) {
                        showSnackbar(ChapterEighteenVersesFragment7.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterEighteenVersesFragment7.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is reset, because a reset player has no
                // duration to scale against.
                if(mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division comes first: a 125,350 ms track gives 1253 ms per step, so
                            // progress 40 seeks to 50,120 ms. This runs after the SeekBar handles the
                            // event, so getProgress() holds the updated value.
                            int playPosition = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false lets the SeekBar itself still handle the touch and move its
                // thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling first stops the timer from creating or starting a player after the page has
        // left the screen.
        cancelCountDown();

        // Only a playing player is reset here; a paused one keeps its position and prepared state.
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    // Start Audio Playback

    public static void startPlayback() {
        playing = !playing;
        if(playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);

        // Starting before updateProgress matters, because updateProgress posts the next poll only
        // when isPlaying() is already true.
        mediaPlayer.start();
        updateProgress();
        // The completion listener is the same as the button's: it moves selectedItem forward and
        // resets.
        if(mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    // Cancel the Count down Timer..

    public static void cancelCountDown() {
        if(countDownTimer != null) countDownTimer.cancel();
    }

    // Format the Time for AudioPlayer Duration UI

    public static String formatTime(long time) {
        // For 125,350 ms, hours is 0, mins is 2 and secs is 5. Seconds under 10 get a "0" prefix,
        // and the hours part is added only when it is above 0, as with 3,725,000 ms giving 1, 2
        // and 5.
        int hours = (int) (time / (1000 * 60 * 60));
        int mins = (int) (time % (1000 * 60 * 60)) / (1000 * 60);
        int secs = (int) ((time % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        return AppUtils.concat(hours > 0 ? AppUtils.withSeparator(hours, ":") : "", mins, ":", AppUtils.withPrefix(secs < 10 ? "0" : "", secs));
    }

    // Set the audio source and prepare it..

    public static void prepareAudio() {
        try {
            // prepare() is synchronous and blocks until the stream is ready. If any step throws,
            // the trace is printed and playerIdle keeps its old value.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch(Exception exc) {
            exc.printStackTrace();
        }
    }

    // Audio Playback is complete

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() keeps the same player object but clears its source, which is why the next press
        // goes through prepareAudio instead of create.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);

        playing = false;
        if(playText != null) {
            playText.setVisibility(View.VISIBLE);
        }

        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The literal matches what formatTime(0) builds for the minutes and seconds.
        currentTimeText.setText("0:00");
    }

    // Update AudioPlayer Progress and the timer during playback

    public static void updateProgress() {
        if(mediaPlayer.isPlaying()) {
            // The float division keeps the fraction before scaling: 50,120 ms of 125,350 ms gives
            // 39.98, which the int cast truncates to 39.
            int totalDuration = mediaPlayer.getDuration(), progress = (int) ((float) mediaPlayer.getCurrentPosition() / totalDuration * 100f);
            playSeekBar.setProgress(progress);

            // Posting progressUpdater brings control back here every 150 ms for as long as the
            // player is playing.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // Check whether internet connection is available or not..

    public boolean isNetworkAvailable(Context context) {
        // Stays false if the service lookup or the capability query throws.
        boolean isAvailable = false;
        try {
            ConnectivityManager manager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());

            // A network counts only when the system has validated it, so being connected without
            // working internet still reports false.
            if(networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isAvailable = true;
            }
        } catch(Exception exc) {
            exc.printStackTrace();
        }

        return isAvailable;
    }
}
