/*
 * Shows one verse in one of three display languages, themes the screen from saved preferences and
 * streams the verse's audio through one static MediaPlayer shared by every instance. onCreateView
 * binds views into static fields and fills the text. It then either starts a delayed auto-play
 * timer when no player exists yet, or re-prepares the existing one. The play button, seek bar,
 * progress loop and completion listener all drive that player together with the static playing and
 * playerIdle flags. A reset player must pass through prepareMedia() before it can start again,
 * which is why playerIdle is checked before seeking or replaying.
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

import app.util.text.helpers.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment135 extends Fragment {

    /**
     * Static, so the player outlives the view and any single fragment instance; onCreateView finds
     * it still set after the view is rebuilt and re-prepares it instead of creating another.
     */
    public static MediaPlayer player;
    /**
     * True after onPlaybackComplete() resets the player and false again once prepareMedia()
     * succeeds; while true the seek bar is ignored and a click re-prepares before starting.
     */
    private static boolean playerIdle = false;
    /**
     * Looked up only in portrait; in landscape this static field is not reassigned, so it holds
     * whatever an earlier view left, or null, hence the null checks before each use.
     */
    @SuppressLint("StaticFieldLeak") public static TextView playTextView;
    public TextView  sanskritVerseText, englishVerseText;
    @SuppressLint("StaticFieldLeak") public static TextView currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak") public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak") public static Button playButton;
    public ConstraintLayout playVerseLayout, mainLayout;
    public View rootView;
    public int orientation;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that first
     * initializes this class.
     */
    public static final Handler handler = new Handler();
    /**
     * Forms the progress loop: updateProgress() reposts this runnable 150 ms later only while the
     * player is playing, so the loop ends by itself after a pause; each tick also refreshes the
     * elapsed-time label.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            long currentPosition = player.getCurrentPosition();
            currentTimeView.setText(formatDuration(currentPosition));
        }
    };
    /**
     * Mirrors the button icon, true while the pause icon shows; the click handler and
     * startPlayback() flip it rather than set it.
     */
    public static boolean playing = false;
    /**
     * Assigned only when onCreateView finds no player; cancelTimer() stops it in onPause.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Passes the fragment's root view, the main layout id and a short duration to
     * AppUtils.showSnackbar; being static, it takes the fragment explicitly, as the click listener
     * does with ChapterVersesFragment135.this.
     */
    public static void showMessage(ChapterVersesFragment135 versesFragment135, String message) {
        AppUtils.showSnackbar(versesFragment135.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // INVISIBLE hides the activity's chapter list but keeps its layout space.
        if(MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        // Decides both whether playTextView is looked up and whether the verse is shown on one
        // line or split over two.
        orientation = getResources().getConfiguration().orientation;
        if(orientation != Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        mainLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Kept in a static field so the static playback methods and the click handler read the
        // same preferences.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);

        // Night mode wins over the saved background; otherwise Background values 1 to 3 pick their
        // own drawable and player colour, and any other value falls to the fourth set, while a
        // missing key reads as 1.
        if(preferences.getBoolean("IsNightMode", false)){
            mainLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else{
            if(background == 1) {
                mainLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if(background == 2) {
                mainLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if(background == 3) {
                mainLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else {
                mainLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Fixing the maximum at 100 makes progress a percentage of the track, which both the seek
        // listener and updateProgress() rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET_ID.appspot.com/o/ChapterFive%2F18.mp3?alt=media&token=YOUR_ACCESS_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // A missing key reads as 1, 2 picks the second set of strings and any other value the
        // English set. Each branch sets the prompt only in portrait, where playTextView was looked
        // up, and puts the verse on one line in landscape but breaks it after the first '|' in
        // portrait.
        int selectedLanguage = preferences.getInt("SelectLanguage",1);
        if (selectedLanguage == 1) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("इस श्लोक को सुनें");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("विद्याविनयसम्पन्ने ब्राह्मणे गवि हस्तिनि | शुनि चैव श्वपाके च पण्डिता: समदर्शिन: ||१८||");
            }
            else{
                sanskritVerseText.setText("विद्याविनयसम्पन्ने ब्राह्मणे गवि हस्तिनि |\n"+"शुनि चैव श्वपाके च पण्डिता: समदर्शिन: ||१८||");
            }
            englishVerseText.setText("विनम्र संत, ज्ञान के आधार पर, सभी विद्वान ब्राह्मणों, गायों, हाथियों, कुत्तों और चंडाल को समदृष्टी से देखते हैं।");
        }
        else if (selectedLanguage == 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("हा श्लोक ऐका");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("विद्याविनयसम्पन्ने ब्राह्मणे गवि हस्तिनि | शुनि चैव श्वपाके च पण्डिता: समदर्शिन: ||१८||");

            }
            else{
                sanskritVerseText.setText("विद्याविनयसम्पन्ने ब्राह्मणे गवि हस्तिनि |\n"+"शुनि चैव श्वपाके च पण्डिता: समदर्शिन: ||१८||");

            }
            englishVerseText.setText("विनम्र साधुव्यक्ती ज्ञानाच्या आधारे, विद्याविनयसंपंन्न ब्राम्हण ,गाय, हत्ती, कुत्रा आणि चांडाळ या सर्वांना समदृष्टीने पाहते. ");
        }
        else{
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("vidyā-vinaya-sampanne brāhmaṇe gavi hastini śhuni chaiva śhva-pāke cha paṇḍitāḥ sama-darśhinaḥ");

            }
            else{
                sanskritVerseText.setText("vidyā-vinaya-sampanne brāhmaṇe gavi hastini\n"+"śhuni chaiva śhva-pāke cha paṇḍitāḥ sama-darśhinaḥ");

            }
            englishVerseText.setText("The truly learned, with the eyes of divine knowledge, see with equal vision a Brahmin, a cow, an elephant, a dog, and a dog-eater.");
        }
        // The timer is started only when no player exists yet. An existing player is re-prepared
        // instead, and auto-plays only when IsAutoPlay (default true) is set and currentVerse
        // is 18.
        if(player == null){
            countDownTimer = new ChapterFiveAutoPlay18Timer(this,2000,500);
            countDownTimer.start();
        }
        if (player != null){
            // setDataSource() inside prepareMedia() is accepted only by a player in MediaPlayer's
            // idle state, as left by onPlaybackComplete(); any exception is printed and the player
            // stays as it was.
            prepareMedia();
            totalDurationView.setText(formatDuration(player.getDuration()));
            if (preferences.getBoolean("IsAutoPlay",true) && ChapterFiveActivity.currentVerse == 18){
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The network check is bypassed while audio is playing, so pausing works offline;
                // starting needs a validated connection.
                if (isNetworkAvailable(getContext()) || (player != null && player.isPlaying())) {
                    // Flipped first so the icon below shows the intended state; if create()
                    // returns null the flip is undone and nothing else changes.
                    playing = ! playing;
                    if (player == null) {
                        // create() returns an already prepared player, so only a reset player
                        // goes through prepareMedia().
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (player == null) {
                        playing = ! playing;
                        return;
                    }
                    totalDurationView.setText(formatDuration(player.getDuration()));
                    if (playing) {
                        if (playTextView != null)
                        {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's own isPlaying() picks the action: a playing player is paused
                    // and its pending progress updates removed, otherwise it starts and the
                    // progress loop begins.
                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        player.pause();
                    } else {

                        player.start();
                        updateProgress();
                    }
                    if (player != null) {
                        // Set again on every click; on completion it increments
                        // MainActivity.selectedItem and then resets the player through
                        // onPlaybackComplete().
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }

                }
                else {
                    // Reached with no validated network and nothing playing; the message language
                    // follows the same SelectLanguage values as the verse text.
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1) {
                        showMessage(ChapterVersesFragment135.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if (selectLanguage == 2){
                        showMessage(ChapterVersesFragment135.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment135.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player is skipped because it has no data source to seek within.
                if(player != null && !playerIdle){
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // progress is a percentage of the track length
                            int playPosition = (player.getDuration() / 100) * seekBar.getProgress();
                            // For a 61,250 ms track at progress 50, the integer division gives 612
                            // ms per step and the seek lands at 30,600 ms, slightly short of the
                            // exact half through truncation.
                            player.seekTo(playPosition);
                            currentTimeView.setText(formatDuration(player.getCurrentPosition()));
                        }
                    });

                }
                // Returning false passes the event on, so the SeekBar still moves its thumb. The
                // seek above runs after the bar applies the touch, so getProgress() reads the value
                // from after this event.
                return false;
            }
        });

        return rootView;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment cancels the auto-play timer and, if audio is playing, resets the
        // player as if the track had ended, without touching selectedItem; coming back then needs
        // prepareMedia() again.
        cancelTimer();
        if (player != null && player.isPlaying()) {
            onPlaybackComplete(player);
        }
    }
    /**
     * Starts an already prepared player and the progress loop with no network check. Because
     * playing is flipped, it reads true afterwards only when it was false on entry. The completion
     * listener matches the click handler's.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        updateProgress();

        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void resetAndPlay(boolean isDelay) {
        if (isDelay) {
            if ((player != null) && (!player.isPlaying())) {
                // This runs only when isDelay is true and a player exists but is idle. It
                // re-prepares and then rewinds before starting.
                prepareMedia();
                player.seekTo(0);
                startPlayback();
            }
        }
    }
    public static void cancelTimer() {
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }
    /**
     * Does nothing unless audio is playing. The progress runnable is not removed here; its next
     * run calls updateProgress(), which reposts nothing once the player is paused, so the loop
     * ends after one more tick.
     */
    public static void pausePlayback()
    {
        if(player!=null && player.isPlaying()) {
            player.pause();
            playing = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    // formats milliseconds as [h:]m:ss
    public static String formatDuration(long duration) {
        // For 3,725,000 ms this gives hours 1, minutes 2 (the remainder within the hour) and
        // seconds 5, and since seconds is below 10 a "0" is passed as padding.
        int hours = (int) (duration / (1000 * 60 * 60));
        int minutes = (int) ((duration % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((duration % (1000 * 60)) / 1000);

        return AppUtils.join(
                hours > 0 ? AppUtils.numberWithSeparator(hours,":") : "",
                minutes,
                ":",
                AppUtils.withPadding(seconds < 10 ? "0" : "", seconds)
        );
    }

    /**
     * Needs a player in MediaPlayer's idle state, as after reset(); prepare() is synchronous, so
     * it returns only once the source is ready or has failed. On failure the exception is printed,
     * playerIdle keeps its old value and the seek bar is not rewound.
     */
    public static void prepareMedia() {
        try {
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() returns the player to the idle state and drops its data source, which is why
        // playerIdle is raised and later play attempts go through prepareMedia(). Removing pending
        // runnables keeps the progress loop from querying the reset player.
        mediaPlayer.reset();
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
    public static void updateProgress() {
        // Only a playing player updates the bar and schedules the next tick, so this is also where
        // the progress loop stops. At 30,625 ms of 61,250 ms the float ratio gives 50.0 and the
        // bar is set to 50.
        if (player.isPlaying()) {
            int currentPosition = player.getCurrentPosition();
            int duration = player.getDuration();
            float progress = (float) currentPosition / (float) duration * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }
    /**
     * True only when the active network reports a validated connection; a network without
     * capabilities, or any exception such as one from a null context returned by getContext(),
     * leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;

        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (capabilities != null) {
                isAvailable = capabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAvailable;
    }
}
