/*
 * Shows one verse page: the Sanskrit text and a translation picked from the stored language and
 * the screen orientation, plus a streamed audio player with a play button, a seek bar and time
 * labels. The player, flags, timer and views are static, so the static methods work on whatever
 * onCreateView last stored, without an instance. A player is created on the first tap of the
 * button when the network allows it. Once resetPlayer returns it to the idle state and sets
 * playerIdle, prepareMedia must load the source again before it can play. While audio plays,
 * updateProgress and progressUpdater repost each other every 150 ms to move the bar and the
 * current time; pausing or resetting removes the pending callback.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class ChapterVersesFragment108 extends Fragment {

    public View rootView;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has put the player back to idle; prepareMedia clears it once the
     * source loads again, and the seek bar ignores touches while it is set.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;
    public static final Handler handler = new Handler();
    /**
     * Each run moves the bar through updateProgress, which reposts this runnable only while
     * playing, then shows the position, so the time text refreshes about every 150 ms.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    /**
     * Tracks whether the button shows pause. The click handler and startPlayback flip it, and
     * pausePlayback and resetPlayer clear it.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Writes this page's name into MainActivity's static field each time the view is created.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if(MainActivity.isTodayVerse)
        {
            // INVISIBLE hides the chapter list on the day's-verse page but keeps its layout space,
            // unlike GONE.
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // the play label only exists outside landscape (orientation 2)
        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            playText = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // The same preferences object is kept static so the click handler can read the language
        // later.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);

        // Night mode overrides the stored background. Otherwise 1 to 3 pick their own drawable and
        // colour, and any other value, such as 4 or 0, falls to the fourth set.
        if(preferences.getBoolean("IsNightMode", false))
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(background == 1)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(background == 2)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(background == 3)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // With max 100 the bar's progress is a percentage of the track, which both updateProgress
        // and the seek code rely on.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F4.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        String sanskritVerse, english;
        int languageNumber = preferences.getInt("SelectLanguage", 1);

        // Any value other than 1 or 2 gets the romanized verse and English text; 1 and 2 share the
        // Devanagari verse and differ only in the play label and the translation.
        if(languageNumber != 1 && languageNumber != 2)
        {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE)
            {
                playText.setText("Play This Verse");
            }

            // In landscape the second half of the verse stays on the first line; in portrait it
            // gets a line of its own.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritVerse = "arjuna uvācha\nkathaṁ bhīṣhmam ahaṁ sankhye droṇaṁ cha madhusūdana iṣhubhiḥ pratiyotsyāmi pūjārhāvari-sūdana";
            }
            else
            {
                sanskritVerse ="arjuna uvācha\nkathaṁ bhīṣhmam ahaṁ sankhye droṇaṁ cha madhusūdana\niṣhubhiḥ pratiyotsyāmi pūjārhāvari-sūdana";
            }

            sanskritText.setText(sanskritVerse);

            english = "Arjun said: O Madhusudan, how can I shoot arrows in battle on men like Bheeshma and Dronacharya, who are worthy of my worship, O destroyer of enemies?";
        }
        else
        {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritVerse = "अर्जुन उवाच |\nकथं भीष्ममहं सङ्ख्ये द्रोणं च मधुसूदन | इषुभि: प्रतियोत्स्यामि पूजार्हावरिसूदन ||४||";
            }
            else
            {
                sanskritVerse = "अर्जुन उवाच |\nकथं भीष्ममहं सङ्ख्ये द्रोणं च मधुसूदन |\nइषुभि: प्रतियोत्स्यामि पूजार्हावरिसूदन ||४||";
            }

            sanskritText.setText(sanskritVerse);

            if(languageNumber == 1)
            {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                {
                    playText.setText("इस श्लोक को सुनें");
                }

                english = "अर्जुन ने कहा: हे मधुसूदन! मैं भीष्म, द्रोण जैसे व्यक्ति को, जो मेरे लिए पूजनीय हैं, मैं तीरो से पलटवार कैसे कर सकता हूं?";
            }
            else
            {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                {
                    playText.setText("हा श्लोक ऐका");
                }

                english = "अर्जुन म्हणाला: हे मधुसूदना! मला पूजनीय असणाऱ्या भीष्म ,द्रोणांसारख्या व्यक्तीवर मी बाणांनी प्रतिहल्ला कसा करू शकेन?";
            }
        }

        // The field is named englishText but holds whichever translation was chosen above.
        englishText.setText(english);

        // With no player yet, a timer runs for 2000 ms, ticking every 500 ms; onPause cancels it
        // through cancelTimer.
        if(mediaPlayer == null)
        {
            countDownTimer = new ChapterTwoAutoPlayTimer4(this, 2000, 500);
            countDownTimer.start();
        }

        if(mediaPlayer != null)
        {
            // A player left from an earlier page is reused: its source is reloaded and its total
            // time shown before any autoplay.
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if(preferences.getBoolean("IsAutoPlay", true))
            {
                // Autoplay defaults to on, but starts only when currentVerse is 4, the verse this
                // page shows.
                if (ChapterTwoActivity.currentVerse == 4)
                {
                    startPlayback();
                }
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Network is needed to start, but a tap while audio is already playing is let
                // through so it can still pause offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
                {
                    // The flag is flipped first so the icon below shows the state this tap asks
                    // for.
                    playing = !playing;

                    if(mediaPlayer == null)
                    {
                        // MediaPlayer.create loads and prepares the stream in one call and returns
                        // null on failure, which the check below handles by flipping the flag
                        // back.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle)
                    {
                        // After a reset the existing player has no source, so it must be loaded
                        // again before start.
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if(playing)
                    {
                        if(playText != null)
                        {
                            playText.setVisibility(View.INVISIBLE);
                        }

                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else
                    {
                        if(playText != null)
                        {
                            playText.setVisibility(View.VISIBLE);
                        }

                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's own state, not the flag, decides between pause and start.
                    if(mediaPlayer.isPlaying())
                    {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    }
                    else
                    {
                        mediaPlayer.start();
                        // Starts the progress loop, which keeps going only while the player
                        // reports playing.
                        updateProgress();
                    }

                    if(mediaPlayer != null)
                    {
                        // When the track ends, the shared selectedItem counter advances and the
                        // player goes back to idle, so the next play reloads the source.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                        {
                            @Override
                            public void onCompletion(MediaPlayer mp)
                            {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                }
                else
                {
                    // The offline message follows the stored language: 1 and 2 get Devanagari
                    // text, and anything else gets English.
                    int language = preferences.getInt("SelectLanguage", 1);

                    if(language == 1)
                    {
                        showMessage(ChapterVersesFragment108.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if(language == 2)
                    {
                        showMessage(ChapterVersesFragment108.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else
                    {
                        showMessage(ChapterVersesFragment108.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A player that is missing or idle has no loaded source, so seeking is skipped.
                if(mediaPlayer != null && !playerIdle)
                {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Progress is a percent, so the duration is split into hundredths
                            // first: a 45,230 ms track gives 452 ms per step, and progress 50
                            // seeks to 22,600 ms.
                            int playPosition = (mediaPlayer.getDuration()/100) * seekBar.getProgress();

                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false leaves the touch to the SeekBar itself, which moves its thumb
                // and progress.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Shows a short snackbar through AppUtils on the given page's root view, tied to the chapters
     * layout id.
     */
    public static void showMessage(ChapterVersesFragment108 mainActivity, String msg) {
        AppUtils.showSnackbar(mainActivity.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels the pending autoplay timer so it cannot fire after the page leaves the screen.
        cancelTimer();

        if(mediaPlayer != null)
        {
            // Playing audio is fully reset, not paused, so returning needs a fresh prepareMedia; a
            // paused player is left as it is.
            if(mediaPlayer.isPlaying())
            {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Starts the current player and switches the button and label to the playing look. The caller
     * must supply a prepared player, because start is called before any null check. The flag is
     * flipped rather than set, so it ends true only if it was false.
     */
    public static void startPlayback()
    {
        playing = !playing;

        if(playText != null)
        {
            playText.setVisibility(View.INVISIBLE);
        }

        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if(mediaPlayer != null)
        {
            // Same completion handling as the click path: advance selectedItem, then reset.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Replays from the start only for a swipe, and only when the player exists and is not playing.
     * prepareMedia reloads the source after a reset, and seekTo(0) rewinds a paused player.
     */
    public static void restartPlayback(boolean isSwipe)
    {
        if(isSwipe)
        {
            if (mediaPlayer != null)
            {
                if (!mediaPlayer.isPlaying())
                {
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    /**
     * Does nothing when no timer was created.
     */
    public static void cancelTimer()
    {
        if(countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }

    /**
     * Pauses only a playing player, keeping its position, and sets the flag, label and icon to the
     * stopped state. The progress loop ends by itself because updateProgress reposts only while
     * playing.
     */
    public static void pausePlayback()
    {
        if(mediaPlayer != null)
        {
            if(mediaPlayer.isPlaying())
            {
                mediaPlayer.pause();

                playing = false;

                if(playText != null)
                {
                    playText.setVisibility(View.VISIBLE);
                }

                playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Splits milliseconds into whole hours, minutes within the hour and seconds within the minute:
     * 125,000 ms gives 0 h, 2 min and 5 s, and 3,725,000 ms gives 1 h, 2 min and 5 s.
     */
    public static String formatTime(long timeInMilliseconds) {

        int hours = (int) (timeInMilliseconds / (1000 * 60 * 60));
        int minutes = (int) (timeInMilliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((timeInMilliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        String text;

        // The hour part is built only for at least one hour, so short clips show just minutes and
        // seconds.
        if (hours > 0) {
            text = AppUtils.withSeparator(hours, ":");
        } else {
            text = "";
        }

        // Seconds under 10 get a "0" prefix so the seconds field keeps two digits.
        text = AppUtils.joinParts(text, minutes, ":", AppUtils.prefixed(seconds < 10 ? "0" : "", seconds));

        return text;
    }

    /**
     * Loads audioUrl into the player; prepare blocks until the stream is ready, and on success the
     * player leaves the idle state.
     */
    public static void prepareMedia() {

        try {
            // The bar is zeroed last so it keeps its position if the calls below throw.
            // setDataSource is accepted only in the Idle state, such as after resetPlayer;
            // otherwise it throws and the catch swallows it, leaving the player as it was.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);

        } catch (Exception e) {
            // Any failure, including setDataSource on a player that is not idle, is only printed,
            // and playerIdle keeps its value.
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp){

        mp.reset();
        playerIdle = true;
        // Removing the pending update keeps the loop from reading a player that was just reset.
        handler.removeCallbacks(progressUpdater);
        playing = false;

        if(playText != null)
        {
            playText.setVisibility(View.VISIBLE);
        }

        playSeekBar.setProgress(0);

        playVerseButton.setBackgroundResource(R.drawable.ic_play);

        currentTimeText.setText("0:00");
    }

    /**
     * Sets the bar to the played percentage and schedules progressUpdater 150 ms later: 15,000 ms
     * played of 60,000 ms puts the bar at 25. The float cast keeps the ratio from truncating to 0
     * before it is scaled.
     */
    public static void updateProgress()
    {
        if(mediaPlayer.isPlaying())
        {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts as online only when the active network is validated as reaching the internet. No
     * active network gives null capabilities and false, and any exception also returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        try{
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return false;
    }
}
