/*
 * Shows one verse in Devanagari or romanized script with a translation chosen by the saved
 * language setting, and streams its recitation through a MediaPlayer kept in static fields.
 * onCreateView binds the views, applies the background theme and texts, then either starts a
 * countdown timer when no player exists or prepares the existing player and may autoplay it. The
 * play button, the seek bar's touch listener, the completion listener and the repeating
 * progressUpdater all read and change the same static player, flags and views. onPause cancels the
 * timer and resets a playing player, so the next tap has to prepare the audio again.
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

import app.common.util.helpers.AppUtils;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * The views, player, flags and handler are static, so each onCreateView rebinds the views and the
 * static methods act on whatever was bound most recently.
 */
public class ChapterVersesFragment276 extends Fragment {

    public TextView sanskritTextView, englishTextView;
    public static String audioUrl;
    public View view;
    /**
     * Kept static so that cancelTimer, which onPause calls, can stop the timer that onCreateView
     * started.
     */
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout playVerseLayout,chaptersLayout;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;

    /**
     * Runs progressUpdater on the thread that created the handler; resetPlayback and the pause
     * branch remove pending posts from it.
     */
    public final static Handler handler = new Handler();
    /**
     * Decides which icon the play button shows; it is flipped before the player is touched and set
     * back to false by resetPlayback.
     */
    public static boolean playing = false;

    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback has returned the player to its idle state. While it is true, the
     * player has no data source, so the next play tap calls prepareAudio and seek-bar touches are
     * ignored.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences sharedPreferences;
    public int orientation;

    /**
     * Shows a short Snackbar through AppUtils, using the fragment's root view and the chapters
     * layout id.
     */
    public static void showMessage(final ChapterVersesFragment276 view, String message) {
        AppUtils.showMessage(view.view, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Stores this name on the activity and, when a today-verse flag is set there, hides the
        // activity's chapter list behind this screen.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView = view.findViewById(R.id.sanskritVerseText);
        englishTextView = view.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // playTextView is only rebound in portrait. In landscape it keeps whatever an earlier
        // creation stored, or null, which is why every later use checks it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = view.findViewById(R.id.playTextView);
        }
        currentTimeView = view.findViewById(R.id.currentTime);
        totalDurationView = view.findViewById(R.id.totalDuration);
        playSeekBar = view.findViewById(R.id.playSeekBar);
        playButton = view.findViewById(R.id.playVerseButton);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        chaptersLayout = view.findViewById(R.id.chaptersFragmentLayout);


        // The night-mode flag is checked first and overrides the stored background number.
        // Background values 1 to 3 select back_1 to back_3, and any other value selects back_4; a
        // missing key counts as 1.
        sharedPreferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int currentBackground = sharedPreferences.getInt("Background", 1);



        if (sharedPreferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (currentBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (currentBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (currentBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));



        }

        // The seek bar works in percent of the track. Both updateProgress and the touch seek
        // depend on this range of 0 to 100.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F13.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Language 1 and language 2 both show the Devanagari verse and differ only in the
        // translation and prompt. Any other value, including unexpected ones, gets the romanized
        // verse and the English texts. Landscape puts the verse on one line, while portrait breaks
        // it into two lines with a newline.
        int initialSelectedItem = sharedPreferences.getInt("SelectLanguage", 1);

        if (initialSelectedItem == 1 || initialSelectedItem == 2) {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                sanskritTextView.setText("यज्ञशिष्टाशिन: सन्तो मुच्यन्ते सर्वकिल्बिषै: | भुञ्जते ते त्वघं पापा ये पचन्त्यात्मकारणात् ||१३||");
            } else {
                sanskritTextView.setText("यज्ञशिष्टाशिन: सन्तो मुच्यन्ते सर्वकिल्बिषै: |\n" + "भुञ्जते ते त्वघं पापा ये पचन्त्यात्मकारणात् ||१३||");
            }
            if (initialSelectedItem == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }

                englishTextView.setText("भगवद् भक्तों को सभी प्रकार के पापों से मुक्त किया जाता है, " +
                        "क्योंकि वे पहले यज्ञ में दिए गए भोजन को ग्रहण करते हैं। अन्य लोग जो अपनी इंद्रियों के लिए भोजन बनाते हैं वे वास्तव में केवल पाप खाते हैं।");

            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("भगवद् भक्त हे सर्व प्रकारच्या पापांतून मुक्त होतात ,कारण ते सर्वप्रथम यज्ञाला अर्पण केलेले अन्न ग्रहण करतात . " +
                        "इतर लोक जे आपल्या स्वतःच्या इंद्रीयभोगाकरिता भोजन बनवितात ते खरोखर केवळ पापच भक्षण करतात.");


            }
        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("yajña-śhiṣhṭāśhinaḥ santo muchyante sarva-kilbiṣhaiḥ bhuñjate te tvaghaṁ pāpā ye pachantyātma-kāraṇāt");
            } else {
                sanskritTextView.setText("yajña-śhiṣhṭāśhinaḥ santo muchyante sarva-kilbiṣhaiḥ\n" +
                        "bhuñjate te tvaghaṁ pāpā ye pachantyātma-kāraṇāt");
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            englishTextView.setText("The spiritually-minded, who eat food that is first offered in sacrifice, are " +
                    "released from all kinds of sin. Others, who cook food for their own enjoyment, verily eat only sin.");

        }

        // Without a player, a countdown timer is built with this fragment, 2000 ms in total and
        // 500 ms per tick, and started.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThreeAutoPlayTimer13(this, 2000, 500);
            countDownTimer.start();

        }

        // With an existing player, the data source is loaded again and the duration label is
        // filled. Autoplay starts only when the IsAutoPlay preference is on (it defaults to true)
        // and the activity's current page is 13.
        if (mediaPlayer != null) {

            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (sharedPreferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 13) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play is allowed with a validated network, or without one when the player is
                // already playing, so pausing still works offline. Otherwise a no-connection
                // message is shown in the selected language.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped first so that the icon matches the intended state. It is
                    // flipped back below if no player could be created.
                    playing = !playing;

                    if (mediaPlayer == null) {
                        // create prepares the player from the URL in one call, so a new player
                        // needs no prepareAudio. An existing player needs prepareAudio only after
                        // a reset has left it idle.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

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
                    // The real action follows the player's own state: a playing player is paused
                    // and its progress posts are removed, and any other player is started and the
                    // progress loop begins.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();


                    } else {
                        mediaPlayer.start();
                        updateProgress();

                    }

                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {

                                // When the track finishes, the activity's selectedItem is
                                // incremented and the player is reset, which leaves it idle until
                                // the next tap prepares it again.
                                MainActivity.selectedItem++;

                                resetPlayback(mediaPlayer);
                            }
                        });
                    }


                } else {
                    int initialSelectedItem = sharedPreferences.getInt("SelectLanguage", 1);

                    if (initialSelectedItem == 1) {
                        showMessage(ChapterVersesFragment276.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (initialSelectedItem == 2) {
                        showMessage(ChapterVersesFragment276.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment276.this, "Please Connect to Internet..");

                    }
                }
            }

        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View my_view, MotionEvent my_event) {

                // Touches are ignored while the player is idle, because it has no duration to
                // scale against until it is prepared again.
                if (mediaPlayer != null && !playerIdle) {

                    SeekBar seekBar = (SeekBar) my_view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The seek bar runs from 0 to 100, so scale it to the track duration
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false lets the SeekBar still handle the touch and move its thumb. The
                // seek runs on every touch event, using the progress value after this event.
                return false;
            }

        });

        return view;
    }



    @Override
    public void onPause() {

        super.onPause();

        // The timer is cancelled before the player is checked, so it cannot tick after the
        // fragment has paused.
        ChapterVersesFragment276.cancelTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayback(mediaPlayer);
    }

    /**
     * Shared by the autoplay path in onCreateView and callable from outside the class. It expects
     * a prepared player and a bound playButton, and it flips playing instead of setting it, so its
     * result depends on the earlier value.
     */
    public static void startPlayback() {

        playing = !playing;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();


        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    MainActivity.selectedItem++;
                    resetPlayback(mediaPlayer);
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
     * Builds the time as hours (only when there are any), then minutes, then seconds padded to two
     * digits. For 65,000 ms: hours 0, remainder 65,000, minutes 1 and seconds 5 give "1:05". For
     * 3,725,000 ms: hours 1, remainder 125,000, minutes 2 and seconds 5, so an hour prefix comes
     * first. Minutes are not padded.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000L);
        long remainder = milliseconds % 3600000L;
        // remainder is always below 3,600,000, so casting it to int before dividing cannot
        // overflow.
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000L / 1000L);

        return AppUtils.concat(hours > 0 ? AppUtils.concatIntString(hours, ":") : "", minutes, ":",
                AppUtils.concatStringInt(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * The seek bar returns to 0 after loading succeeds. The data source is set and prepared
     * synchronously, and any exception is printed and swallowed so the caller carries on.
     */
    public static void prepareAudio() {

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
    public static void resetPlayback(MediaPlayer mediaPlayer) {
        // reset sends the player back to the idle state, where it needs setDataSource and prepare
        // before it can play again, so playerIdle records this for the play button and the seek
        // bar.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending update stops the progress loop, so the bar and time stay at 0 and
        // "0:00" after the reset.
        handler.removeCallbacks(progressUpdater);
        playing = false;

        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");

    }

    /**
     * The method only reposts itself while the player reports playing. Pausing or finishing the
     * track therefore ends the 150 ms loop at the next tick, even without removeCallbacks.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position as a fraction of the duration, turned into percent: 30,000 ms of
            // 120,000 ms gives 0.25 and progress 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            playSeekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Each run advances the bar through updateProgress, which may schedule the next run, and then
     * writes the current position as text in the time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };


    /**
     * Returns true only when the active network reports a validated capability. A missing network,
     * missing capabilities, or any exception thrown during the lookup leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }

}
