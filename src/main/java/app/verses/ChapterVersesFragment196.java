/*
 * Shows one verse with an audio player for its recitation. onCreateView themes the layout from
 * saved preferences, fills the verse texts by saved language and orientation, and wires a play
 * button and seek bar to one MediaPlayer. The player, its views and its flags sit in static
 * fields, so static helpers can drive them and they outlive any one fragment instance. A tap
 * toggles playback, and a 150 ms handler loop keeps the seek bar and clock current while audio
 * plays. Completion or pausing the fragment resets the player to idle, and prepareMedia must then
 * set the source again before the next start.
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

import app.common.ui.helpers.AppUtils;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment196 extends Fragment {

    /**
     * Shared by every instance and by the static helpers; stays null until the first successful
     * tap creates it, so every path that touches it checks for null or runs after creation.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer and cleared only after prepareMedia succeeds; while true the player has
     * no source, so the click handler re-prepares it and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText,
            totalDurationText,
            playTextView;
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public View rootView;
    public TextView sanskritVerseText,
            englishVerseText;
    public ConstraintLayout fragmentLayout,
            playVerseLayout;
    public int orientation;
    /**
     * Tracks what the button shows, not the player itself; each tap and autoPlay flip it, and
     * resetPlayer forces it back to false.
     */
    public static boolean playing = false;

    /**
     * Created only when no player exists yet, and cancelled in onPause so it does not fire after
     * the fragment leaves the screen.
     */
    public static CountDownTimer preparationTimer = null;

    /**
     * Second half of a polling loop: updateProgress posts this runnable after 150 ms, and it calls
     * updateProgress again, which reposts only while the player is playing, so the loop ends by
     * itself once playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            //Update progress
            updateProgress();

            //Update text view with played duration..
            long currentDuration = mediaPlayer.getCurrentPosition();
            // Refreshes the elapsed-time label on each tick, e.g. a position of 65000 ms shows as
            // 1:05.
            currentTimeText.setText(formatTime(currentDuration));
        }
    };

    public static void cancelPreparationTimer() {

        if(preparationTimer != null)
            preparationTimer.cancel();

    }

    /**
     * Static so static code can post a message; it still needs a live fragment because the message
     * is anchored on that fragment's rootView.
     */
    public static void showMessage(ChapterVersesFragment196 chapterVersesFragment196, String message) {

        AppUtils.showMessage(chapterVersesFragment196.rootView,
                R.id.chaptersFragmentLayout,
                message, -1);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater,
                                    ViewGroup container,
                                    Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the visible fragment name in shared activity state before any views are bound.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape, and the text setters below guard it
        // with the same orientation test.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);


        // Night mode overrides the Background choice; Background values 1 to 3 pick a matching
        // pair of drawable and player colour, and any other value falls through to the fourth
        // pair.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {

            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else {
            if (background == 1) {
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
        }


        // The bar runs 0 to 100, so its progress is a percentage of the track; updateProgress and
        // the seek listener both rely on this range.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F3.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and play
        // label; any other value gets the transliteration and the English text. Landscape shows
        // the verse on one line, portrait splits it with a newline.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("एवमेतद्यथात्थ त्वमात्मानं परमेश्वर | द्रष्टुमिच्छामि ते रूपमैश्वरं पुरुषोत्तम ||३||");
            else
                sanskritVerseText.setText("एवमेतद्यथात्थ त्वमात्मानं परमेश्वर |\nद्रष्टुमिच्छामि ते रूपमैश्वरं पुरुषोत्तम ||३||");
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("हे पुरुषोत्तम ! हे परमेश्वर ! आप स्वयं ने वर्णन किया हुआ आपका मूल स्वरूप मैं हालांकि मेरे सामने देख रहा हूं फिर भी मैं यह देखना चाहता हूं कि आपने इस प्राकृत रचना में कैसे प्रवेश किया है। मैं आपका वह रूप देखना चाहता हूं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText("हे पुरुषोत्तम ! हे परमेश्वर ! तुम्ही स्वतः वर्णन केल्याप्रमाणे तुमचे मूळ स्वरूप मी जरी माझ्यासमोर पाहत असलो तरीही या प्राकृत सृष्टीत तुम्ही कसे प्रविष्ट झाला आहात हे मी पाहू इच्छितो. मला तुमचे ते रूप पाहण्याची इच्छा आहे.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("evam etad yathāttha tvam ātmānaṁ parameśhvara draṣhṭum ichchhāmi te rūpam aiśhwaraṁ puruṣhottama");
            else
                sanskritVerseText.setText("evam etad yathāttha tvam ātmānaṁ parameśhvara\ndraṣhṭum ichchhāmi te rūpam aiśhwaraṁ puruṣhottama");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishVerseText.setText("O Supreme Lord, you are precisely what you declare yourself to be. Now I desire to see your divine cosmic form, O greatest of persons.");
        }

        //Start the countdown timer while no player exists yet
        if (mediaPlayer == null) {

            // Built with this fragment so it can reach the instance, then started at once; onPause
            // cancels it through cancelPreparationTimer.
            preparationTimer = new ChapterElevenAutoPlayTimer3(this, 2000, 500);
            preparationTimer.start();

        }

        if (mediaPlayer != null) {

            // A player left from an earlier visit gets its source set again before its duration is
            // read for the total label.
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            // Auto play needs the IsAutoPlay preference (default true) and
            // ChapterElevenActivity.currentVerse equal to 3.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 3)
                autoPlay();

        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A validated network is required to stream, but a player that is already playing
                // is let through so it can still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // The first tap creates the player from the URL. Later taps set the source
                        // again after a reset and prepare it synchronously.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle)
                        prepareMedia();

                    // Undoes the toggle above when no player could be made, so the button state
                    // stays as it was.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Chooses pause or start by the player's real state rather than by playing;
                    // pausing also removes the pending progress tick so the loop stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Set again on each tap; on completion it advances
                        // MainActivity.selectedItem and then resets the player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {

                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);

                            }
                        });

                    }
                } else {
                    // No usable network: the message language follows the same SelectLanguage
                    // value used for the verse texts.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showMessage(ChapterVersesFragment196.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(ChapterVersesFragment196.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment196.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {

                    //Map the seek bar percentage onto the track duration
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Maps the percentage to milliseconds using whole hundredths of the
                            // duration; for a 125000 ms track at progress 40 this gives 1250 * 40
                            // = 50000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });

                }
                // Returning false leaves the event to the SeekBar, which moves its thumb; the
                // posted seek then reads that new progress.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Same start path as a tap, minus the network check and player creation, so it expects
     * mediaPlayer to be prepared already; it flips playing, shows the pause icon, starts audio and
     * begins the progress loop.
     */
    public static void autoPlay() {

        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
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
     * Splits milliseconds into h:m:ss, padding only the seconds; hours appear only when nonzero.
     * For example 3725000 ms gives hours 1, minutes 125000 / 60000 = 2, seconds 5, so "1:2:05"; 0
     * gives "0:00".
     */
    public static String formatTime(long milliseconds) {
        String timerString = "";
        String secondsString;

        //convert milliseconds to hours, minutes and seconds
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (hours > 0)
            timerString = hours + ":";
        if (seconds < 10)
            secondsString = "0" + seconds;
        else
            secondsString = "" + seconds;
        timerString = timerString + minutes + ":" + secondsString;
        return timerString;
    }

    /**
     * Writes the played share as a percentage, e.g. position 30000 of 120000 ms gives 0.25 * 100 =
     * 25, then schedules the next tick; nothing is scheduled when the player is not playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mPlayer) {

        // reset returns the player to the idle state, with no data source, which is why playerIdle
        // is set and why prepareMedia must run before the next start.
        mPlayer.reset();
        playerIdle = true;
        // Drops any pending tick so the loop cannot move the bar after it is zeroed below.
        handler.removeCallbacks(progressUpdater);
        playing = false;

        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);

        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0" + ":" + "00");

    }

    /**
     * Any failure while setting the source or preparing is printed and swallowed. The seek bar has
     * not been zeroed by then.
     */
    public static void prepareMedia() {
        try {

            mediaPlayer.setDataSource(audioUrl);
            // prepare is synchronous and blocks the calling thread until the stream is ready; only
            // when it returns is the player marked usable and the bar zeroed.
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the fragment cancels the pending timer and returns a playing player to idle,
        // which also resets the button, label and seek bar.
        cancelPreparationTimer();
        if (mediaPlayer != null)
            if (mediaPlayer.isPlaying())
                resetPlayer(mediaPlayer);


    }

    //True when the active network has a validated internet connection
    public boolean isNetworkAvailable(Context context) {
        // Stays false if no active network reports capabilities or if any call in the block
        // throws.
        boolean result = false;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities actNw = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (actNw != null) {

                // Validated means the system has confirmed the network actually reaches the
                // internet, not merely that a link is up.
                result = actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
