/*
 * Shows one verse, in Sanskrit and a translation chosen by the SelectLanguage preference, with a
 * player that streams audioUrl. The player, its views, the playing flag and playerIdle are static,
 * so the static helpers and the timer class act on the same state. onCreateView either starts the
 * auto-play countdown or prepares an existing player again. The play button toggles play and
 * pause, and progressUpdater with updateProgress moves the seek bar every 150 ms while audio
 * plays. Completion and onPause call resetPlayback, which leaves the player idle, so the next play
 * must call prepareAudio first.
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

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import gita.common.text.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public class ChapterTenFragment extends Fragment
{

    /**
     * Reassigned on each onCreateView, so static helpers always touch the most recently inflated
     * views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView
            currentTimeView,
            totalDurationView;
    /**
     * Not reassigned in landscape, so each use is guarded by a null check or an orientation check.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public ConstraintLayout playVerseLayout, chaptersLayout;

    public TextView sanskritVerseView, englishVerseView;

    /**
     * Null until MediaPlayer.create succeeds; after resetPlayback it stays non-null but has no
     * data source.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after reset(): play must call prepareAudio first, and seeking is skipped.
     */
    private static boolean playerIdle = false;

    public static String audioUrl;

    public static SharedPreferences preferences;

    public int orientation;

    /**
     * One handler carries the progress loop; removeCallbacks on it is how the loop is stopped.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which reposts this runnable after 150 ms only while playing,
     * then shows the current position. The loop ends once the player stops or the callbacks are
     * removed.
     */
    public static final Runnable progressUpdater = new Runnable()
    {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Mirrors the button icon; clicks and autoPlay flip it, and resetPlayback clears it.
     */
    public static boolean playing = false;

    public static CountDownTimer autoPlayTimer = null;

    public View rootView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflate the view for the fragment based on layout XML
        setHasOptionsMenu(true);
        // attachToRoot is false because the Fragment attaches the returned view itself.
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);

        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        // Read before the lookups because the landscape layout is treated as having no
        // playTextView.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Kept static so the timer classes and static helpers read the same preference file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode wins over the background choice. Values 1 to 3 pick their matching pair, and
        // any other value falls to back_4.
        int background = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false))
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is a percentage; updateProgress and the seek listener both scale to 0 to 100.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/" +
                "YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F4." +
                "mp3?alt=media&token=" +
                "YOUR_DOWNLOAD_TOKEN";

        TextView translationView;

        String translation;

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 get Devanagari text and their own translation. 3 and any other value get
        // the romanised verse and the English translation.
        final int lang = preferences.getInt("SelectLanguage", 1);

        if (lang == 3)
        {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            // Landscape puts both half-lines on one line joined by a space; portrait splits them
            // with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("buddhir jñānam asammohaḥ kṣhamā satyaṁ damaḥ śhamaḥ" +
                        " sukhaṁ duḥkhaṁ bhavo ’bhāvo bhayaṁ chābhayameva cha");
            else
                sanskritVerseView.setText("buddhir jñānam asammohaḥ kṣhamā satyaṁ damaḥ śhamaḥ\n" +
                        "sukhaṁ duḥkhaṁ bhavo ’bhāvo bhayaṁ chābhayameva cha");
            translationView = englishVerseView;
            translation = "From me alone arise the varieties in " +
                    "the qualities amongst humans, such as intellect, " +
                    "knowledge, clarity of thought, forgiveness, truthfulness, " +
                    "control over the senses and mind, joy and sorrow, birth and death, " +
                    "fear and courage.";
        }
        else if (lang == 1 || lang == 2)
        {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("बुद्धिर्ज्ञानमसम्मोह: क्षमा सत्यं दम: शम: |" +
                        " सुखं दु:खं भवोऽभावो भयं चाभयमेव च ||४||");
            else
                sanskritVerseView.setText("बुद्धिर्ज्ञानमसम्मोह: क्षमा सत्यं दम: शम: |\n" +
                        "सुखं दु:खं भवोऽभावो भयं चाभयमेव च ||४||");
            if (lang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                translationView = englishVerseView;
                translation = "बुद्धि, ज्ञान, संदेह और मोह से मुक्ति, क्षमा," +
                        " सत्यता, इंद्रियों का संयम, सुख और दुःख, जन्म," +
                        " मृत्यु, भय, निर्भयता आदि आत्मा के सभी विभिन्न" +
                        " गुण मेरे द्वारा उत्पन्न हुए हैं।";
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                translationView = englishVerseView;
                translation = "बुद्धी, ज्ञान, संशय आणि मोह यातून मुक्तता, क्षमा, सत्यता," +
                        " इंद्रीयसंयमन, मनोनिग्रह, सुख आणि दुःख, जन्म, मृत्यू, भय, " +
                        "निर्भयता इत्यादी जीवांचे सर्व विविध गुण माझ्याद्वारेच उत्पन्न झाले आहेत. ";    }
        }
        else
        {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("buddhir jñānam asammohaḥ kṣhamā satyaṁ damaḥ śhamaḥ" +
                        " sukhaṁ duḥkhaṁ bhavo ’bhāvo bhayaṁ chābhayameva cha");
            else
                sanskritVerseView.setText("buddhir jñānam asammohaḥ kṣhamā satyaṁ damaḥ śhamaḥ\n" +
                        "sukhaṁ duḥkhaṁ bhavo ’bhāvo bhayaṁ chābhayameva cha");
            translationView = englishVerseView;
            translation = "From me alone arise the varieties in " +
                    "the qualities amongst humans, such as intellect, " +
                    "knowledge, clarity of thought, forgiveness, truthfulness, " +
                    "control over the senses and mind, joy and sorrow, birth and death, " +
                    "fear and courage.";        }
        // Every branch points translationView at englishVerseView, so only the text differs.
        translationView.setText(translation);


        // With no player yet, a 2000 ms countdown with 500 ms ticks is started.
        // cancelAutoPlayTimer, called from onPause, stops it.
        if (mediaPlayer == null) {
            autoPlayTimer = new ChapterTenAutoPlayTimer(this, 2000L, 500L);
            autoPlayTimer.start();
        }

        // A player from an earlier view is reused: it is prepared again from audioUrl. It
        // auto-plays only when IsAutoPlay (default true) is set and currentVerse is 4.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) &&
                    ChapterTenActivity.currentVerse == 4)
                autoPlay();
        }

        playButton.setOnClickListener(
                new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // Offline clicks still go through while audio is playing, so a running stream can
                // be paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
                {
                    // Flipped first and flipped back just below if no player could be made, so the
                    // flag stays unchanged on failure.
                    playing = !playing;

                    // No player means create, which also prepares it. An idle player after reset
                    // gets a fresh data source. Any other player is reused as is.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing)
                    {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The action follows the player's real state, not the flag. Pausing removes
                    // pending progress callbacks so the bar freezes where it is.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the 150 ms progress loop.
                        updateProgress();
                    }
                    if (mediaPlayer != null)
                    {
                        // Set again on each click. When the track ends, selectedItem is
                        // incremented and the player goes back to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                        {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayback(mp);
                            }
                        });
                    }
                }
                else
                {
                    // Offline message language follows the same SelectLanguage preference, with
                    // English for any value other than 1 or 2.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1)
                    {
                        showMessage(ChapterTenFragment.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if (language == 2)
                    {
                        showMessage(ChapterTenFragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else
                    {
                        showMessage(ChapterTenFragment.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // An idle player has no source, so seeking on it is skipped.
                if (mediaPlayer != null && !playerIdle)
                {
                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Runs after the SeekBar handles this event, so it reads the progress set by
                            // this event. Duration is divided by 100 first: 95,250 ms gives 952 ms per
                            // step, so progress 50 seeks to 47,600 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch and move its thumb.
                return false;
            }
        });

        return this.rootView;

    }

    /**
     * Static with an explicit fragment so static code can show a short snackbar on that fragment's
     * root view.
     */
    public static void showMessage(ChapterTenFragment fragment, String message) {
        AppUtils.showLayoutMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Cancelling the countdown stops its onFinish from running after the fragment leaves the
        // screen.
        cancelAutoPlayTimer();
        // Only a playing player is reset; a paused one keeps its source and position.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                resetPlayback(mediaPlayer);
        }
    }

    /**
     * mediaPlayer must be non-null and prepared, since start runs before any null check; the
     * caller in onCreateView checks first.
     */
    public static void autoPlay() {
        // The flag is flipped rather than set, so it ends true only if it was false before.
        playing = !playing;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
        {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayback(mp);
                }
            });
        }
    }

    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Minutes are not zero-padded, only seconds. For example, 3,725,000 ms gives 1 hour, 125,000
     * ms left, so 2 minutes, then 5 seconds, and the result is "1:2:05". 95,250 ms gives "1:35".
     */
    public static String formatTime(long milliseconds)
    {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String formattedTime = "";

        if (hours > 0)
            formattedTime += hours + ":";

        formattedTime += minutes + ":";

        if (seconds < 10)
            formattedTime += "0";

        formattedTime += seconds;

        return formattedTime;
    }

    /**
     * setDataSource needs an idle player; otherwise it throws IllegalStateException, which is
     * caught here and leaves playerIdle unchanged. prepare() is synchronous, so the calling thread
     * waits while the stream is opened.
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
    public static void resetPlayback(MediaPlayer mp) {
        // reset() drops the data source, which is why playerIdle is set and the next play must
        // call prepareAudio.
        mp.reset();
        playerIdle = true;
        // Stops the progress loop so it doesn't read a reset player.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);

        playButton.setBackgroundResource(R.drawable.ic_play);

        currentTimeView.setText("0:00");
    }

    // Updates the seek bar and reschedules itself while audio is playing
    public static void updateProgress() {
        // Example: 47,600 ms of 95,250 ms gives 0.4997, so progress 49, truncated by the int cast.
        if (mediaPlayer.isPlaying()) {
            float progressFraction = (float) mediaPlayer.getCurrentPosition() /
                    mediaPlayer.getDuration();
            playSeekBar.setProgress((int) (progressFraction * 100));

            // Posts progressUpdater, which calls back into this method, so the loop repeats until
            // playback stops.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only if the active network reports the INTERNET capability. No active network
     * gives null capabilities, and any exception also gives false.
     */
    public boolean isNetworkAvailable(Context context)
    {
        boolean result = false;
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(
                    connectivityManager.getActiveNetwork());
            if (networkCapabilities != null)
            {
                result = networkCapabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
