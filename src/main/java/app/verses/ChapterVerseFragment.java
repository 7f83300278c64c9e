/*
 * Shows chapter 18 verse 61 in a fragment and streams its audio through one static MediaPlayer
 * that is shared across fragment instances. onCreateView binds views into static fields, picks a
 * background from preferences, and fills the verse text by language and orientation. It then
 * either starts an autoplay timer when no player exists, or prepares the existing player and may
 * start it. Clicks toggle play and pause, a 150 ms Handler loop keeps the seek bar and time in
 * step, and touches on the bar seek the player. Completion, or onPause during playback, resets the
 * player to idle, so the next play goes through prepareMedia before start.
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

import com.google.android.material.snackbar.BaseTransientBottomBar;

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * The static fields are rebound on every onCreateView, so the static playback methods always act
 * on the views of the most recently created instance.
 */
@SuppressWarnings("ConstantConditions")
public class ChapterVerseFragment extends Fragment {

    public TextView sanskritText, englishText;
    public ConstraintLayout
            playLayout,
            chaptersLayout;
    public View rootView;
    public int orientation;
    /**
     * Static, so the player outlives this fragment and is shared with the next instance; the null
     * checks in onCreateView rely on that.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player and false only after prepareMedia succeeds;
     * the click path uses it to decide whether to load the audio again, and the seek listener
     * ignores touches while it is true.
     */
    private static boolean playerIdle = false;

    @SuppressLint("StaticFieldLeak")
    public static TextView
            currentTimeView,
            totalDurationView,
            playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;

    public static SharedPreferences preferences;

    public static final Handler
            handler = new Handler();

    /**
     * Together with updateProgress this forms a loop: updateProgress reposts this runnable every
     * 150 ms while the player is playing, and the loop ends once playback stops or the callbacks
     * are removed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Update current time
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * UI flag that picks the play or pause icon; clicks and autoPlay flip it, and
     * onPlaybackComplete forces it to false.
     */
    public static boolean
            isPlaying = false;

    /**
     * Created in onCreateView only when no player exists yet, and cancelled in onPause through
     * cancelCountDown.
     */
    public static CountDownTimer
            countDownTimer = null;

    /**
     * Relies on rootView, so it works only after onCreateView has inflated the layout.
     */
    public static void showSnackbar(ChapterVerseFragment chapterVerseFragment,
            String message) {

        AppUtils.displaySnackbar(
                chapterVerseFragment.rootView,
                R.id.chaptersFragmentLayout,
                message,
                BaseTransientBottomBar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today-verse mode, the chapter list owned by MainActivity is hidden behind this
        // fragment.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText =  rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The play prompt is looked up only outside landscape, so playTextView stays null until a
        // non-landscape layout assigns it; every use below checks for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {

            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);

        playButton = rootView.findViewById(R.id.playVerseButton);

        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext()
                .getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int
                backgroundId = preferences.getInt("Background", 1);

        boolean
                isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the stored background choice; otherwise ids 1 to 3 get their own
        // drawable and player colour, and any other id, including 0 or 7, falls to the fourth set.
        if (isNightMode) {

            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else {

            // noinspection ConstantConditions
            switch (backgroundId) {

                case 1: {

                    chaptersLayout.setBackgroundResource(R.drawable.back_1);
                    playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

                    break;
                }
                case 2: {

                    chaptersLayout.setBackgroundResource(R.drawable.back_2);
                    playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

                    break;
                }
                case 3: {

                    chaptersLayout.setBackgroundResource(R.drawable.back_3);
                    playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

                    break;
                }
                default: {

                    chaptersLayout.setBackgroundResource(R.drawable.back_4);
                    playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
                }
            }
        }

        // Initialize SeekBar
        seekBar.setMax(100);

        // Kept in a static field so that prepareMedia and the click path, both outside this
        // method, load the same source.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterEighteen%2F61.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int
                languageId = preferences.getInt("SelectLanguage", 1);

        //noinspection ConstantConditions
        switch (languageId) {

            // Ids 1 and 2 share the Devanagari verse and differ only in the translation and the
            // play prompt; any other id shows the transliteration with the English translation.
            case 1:
            case 2: {

                // Landscape keeps both half-verses on one line, while other orientations break
                // them with a newline.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    sanskritText.setText(
                            "ईश्वर: सर्वभूतानां हृद्देशेऽर्जुन तिष्ठति | "
                                    + "भ्रामयन्सर्वभूतानि यन्त्रारूढानि मायया ||६१||");
                }
                else {

                    sanskritText.setText(
                            "ईश्वर: सर्वभूतानां हृद्देशेऽर्जुन तिष्ठति |\n"
                                    + "भ्रामयन्सर्वभूतानि यन्त्रारूढानि मायया ||६१||");
                }
                if (languageId == 1) {

                    if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                        playTextView.setText("इस श्लोक को सुनें");

                    englishText.setText("हे अर्जुन! प्रभु प्रत्येक जीव के हृदय में स्थित है और वह सभी जीवों की" +
                            " यात्रा का निर्देशन कर रहे है। ये सभी जीव माया द्वारा बनाए गए उपकरण पर" +
                            " आरूढ़ हैं।");
                }
                else {

                    if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                        playTextView.setText("हा श्लोक ऐका");

                    englishText.setText("हे अर्जुन ! परमेश्वर प्रत्येक जीवाच्या हृदयात स्थित आहे आणि तो सर्व " +
                            "जीवांचे भ्रमण निर्देशित करीत आहे. हे सर्व जीव मायेने बनविलेल्या यंत्रावर" +
                            " आरूढ आहेत.");
                }
                break;
            }
            default: {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("Play This Verse");

                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    sanskritText.setText(
                            "īśhvaraḥ sarva-bhūtānāṁ hṛid-deśhe ‘rjuna tiṣhṭhati " +
                                    "bhrāmayan sarva-bhūtāni yantrārūḍhāni māyayā");
                }
                else {

                    sanskritText.setText(
                            "īśhvaraḥ sarva-bhūtānāṁ hṛid-deśhe ‘rjuna tiṣhṭhati\n" +
                                    "bhrāmayan sarva-bhūtāni yantrārūḍhāni māyayā");
                }

                englishText.setText("The Supreme Lord dwells in the hearts of all living beings, O" +
                        " Arjun. According to their karmas, he directs the wanderings of the souls," +
                        " who are seated on a machine made of the material energy.");

            }
        }
        // With no player yet, the audio is not loaded here; an autoplay timer is started with 2000
        // and 500 as its arguments and is cancelled in onPause.
        if (mediaPlayer == null) {

            countDownTimer = new
                    Chapter18Verse61AutoPlayTimer(this, 2000, 500);

            countDownTimer.start();
        }
        // An existing player is loaded again so the duration can be shown, and it starts on its
        // own only when autoplay is enabled and the activity's current verse is 61.
        if (mediaPlayer != null) {

            prepareMedia();  // Prepare the media player

            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // Auto play current verse audio
            if (preferences.getBoolean("IsAutoPlay", true) &&
                    (ChapterEighteenActivity.globalVerse == 61))

                autoPlay();
        }
        // Play Button functionality with internet check
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Pausing is allowed offline: the internet check is bypassed whenever the player
                // is already playing.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped before the player is known to exist, so a failed create
                    // has to flip it back below.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {

                        mediaPlayer =
                                MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle)
                        prepareMedia();

                    // MediaPlayer.create returns null when it cannot create or prepare the player;
                    // restoring the flag keeps the icon in step with the player.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {

                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);

                        // Change to pause icon
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {

                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);

                        // Change to play icon
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Start or pause media player
                    if (mediaPlayer.isPlaying()) {

                        // Removing the pending runnable stops the progress loop so the bar freezes
                        // at the paused position.
                        handler.removeCallbacks(progressRunnable);  // Stop updating seek bar

                        mediaPlayer.pause();
                    }
                    else {

                        mediaPlayer.start();

                        updateProgress();  // Start updating seek bar

                    }
                    // Set up completion listener
                    if (mediaPlayer != null)
                        mediaPlayer
                                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {

                                        // Completion increments MainActivity.selectedItem before
                                        // resetting; the onPause path calls onPlaybackComplete
                                        // directly and skips this increment.
                                        ++MainActivity.selectedItem;

                                        onPlaybackComplete(mediaPlayer);
                                    }
                                });
                }
                else {

                    //No internet connection
                    int languageId = preferences.getInt("SelectLanguage", 1);

                    if (languageId == 1)

                        showSnackbar(ChapterVerseFragment.this,
                                "कृपया इंटरनेट से कनेक्ट करें");

                    else {
                        if (languageId == 2)

                            showSnackbar(ChapterVerseFragment.this,
                                    "कृपया इंटरनेटशी कनेक्ट व्हा");

                        else
                            showSnackbar(ChapterVerseFragment.this,
                                    "Please Connect to Internet..");
                    }
                }
            }
        });
        // Seekbar seeker
        seekBar.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Touches are ignored while the player is idle, because seeking an unprepared
                // player is not allowed.
                if (mediaPlayer != null && !playerIdle) {

                    final SeekBar seekBar = (SeekBar) view;

                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        // Integer division runs first: for a duration of 123456 ms, each step is
                        // 1234 ms, so progress 50 seeks to 61700.
                        @Override
                        public void run() {
                            // Calculate the new position based on seek bar progress
                            int duration = mediaPlayer.getDuration(),
                                    playPosition = (duration / 100) * seekBar.getProgress();

                            mediaPlayer.seekTo(playPosition);

                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // its progress before the posted seek reads it.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {

        super.onPause();

        cancelCountDown();

        // Leaving the screen while audio plays resets the player fully, so playback does not
        // continue without this fragment.
        if (mediaPlayer != null) {

            if (mediaPlayer.isPlaying())
                onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Requires a prepared, non-null player; onCreateView calls it only after prepareMedia. It
     * flips isPlaying as a click would, then starts playback and the progress loop.
     */
    public static void autoPlay() {

        isPlaying = !isPlaying;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        // Change to pause icon
        playButton.setBackgroundResource(R.drawable.ic_pause);

        // Start media player
        mediaPlayer.start();

        updateProgress();  // Start updating seek bar

        // Set up completion listener
        if (mediaPlayer != null)
            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {

                            ++MainActivity.selectedItem;

                            onPlaybackComplete(mediaPlayer);
                        }
                    });
    }

    /**
     * Null-safe, because the timer exists only if onCreateView found no player.
     */
    public static void cancelCountDown() {

        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Hours come from whole hours, minutes from what remains of the hour, and seconds from what
     * remains of the minute. For 3725000 ms this gives 1, 2 and 5. The hours part is dropped when
     * it is zero, and seconds below 10 get a leading "0".
     */
    public static String formatTime(long milliseconds) {

        final
        int
                hours = (int) (milliseconds / (1000 * 60 * 60)),
                        minutes = (int) (milliseconds % (1000 * 60 * 60))/(1000 * 60),
                        remainingSeconds = (int) (milliseconds % (1000 * 60 * 60))
                                % (1000 * 60) / 1000;

        return AppUtils.concatParts(hours > 0 ? AppUtils.withSeparator(hours, ":") : "", minutes, ":",
                AppUtils.concatNumber(remainingSeconds < 10 ? "0" : "", remainingSeconds));
    }

    /**
     * Puts the bar back at zero after loading the audio again.
     */
    public static void prepareMedia() {

        // Requires the player in its idle state, as left by reset; on any exception the trace is
        // printed and playerIdle keeps its previous value.
        try {


            mediaPlayer.setDataSource(audioUrl);  // Set data source

            // prepare is synchronous and blocks the calling thread until the stream is ready.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);  // Ensure seek bar starts from zero
        }
        catch (Exception e) {

            e.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {

        // reset drops the data source, so the player needs setDataSource and prepare again before
        // start; playerIdle records that for the click path.
        mediaPlayer.reset();
        playerIdle = true;
        // Stops the progress loop so it cannot move the bar after it has been zeroed below.
        handler.removeCallbacks(progressRunnable);

        isPlaying = false;

        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);

        // Reset seek bar
        seekBar.setProgress(0);

        // Change to play icon
        playButton.setBackgroundResource(R.drawable.ic_play);

        // Reset current time view
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {

        // The loop stops on its own once the player is not playing, because no further runnable is
        // posted.
        if (mediaPlayer.isPlaying()) {

            // Calculate progress as a percentage
            int progress = (int) ((mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100);

            seekBar.setProgress(progress);

            handler.postDelayed(progressRunnable, 150);  // Update every 150ms
        }
    }

    /**
     * Counts the network as available only when the active network is validated. A missing active
     * network gives null capabilities, and any exception also ends in false.
     */
    public boolean isInternetAvailable(Context context) {

        try {
            ConnectivityManager
                    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        catch (Exception e) {

            e.printStackTrace();
        }
        return false;
    }
}
