/*
 * Shows one verse in the selected language and drives a streamed audio player for it, with a
 * play/pause button, a 0–100 seek bar and elapsed and total time labels. The player, the views it
 * updates and the playback flags are static, so they are shared with the auto-play timer and with
 * every instance of this fragment. onCreateView binds the views and, on the first visit, schedules
 * a timer; once a player exists it is re-prepared instead. A click creates or re-prepares the
 * player and toggles playback. Completion and onPause reset it to Idle through onPlaybackComplete,
 * so the next start must prepare it again.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment101 extends Fragment
{
    public View rootView;
    public TextView sanskritText,englishText;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and false again only after prepareAudio
     * succeeds; it tells the click and seek handlers whether the player has a data source.
     */
    private static boolean playerIdle = false;
    /**
     * These views are static so the static helpers and the timer can reach them; each onCreateView
     * overwrites them with the newest view tree.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText,totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playLayout, chaptersLayout;
    public static String audioUrl;
    public static SharedPreferences prefs;
    public int orientation;
    public static final Handler handler = new Handler();

    /**
     * Runs updateProgress first, which reposts this runnable every 150 ms while the player plays,
     * and then writes the current position to the elapsed-time label.
     */
    public static final Runnable progressUpdater = new Runnable()
    {
        @Override
        public void run()
        {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    /**
     * Flag for the button icon, toggled by the click handler and startAutoPlay and cleared by
     * onPlaybackComplete; whether to pause or start is decided from mediaPlayer.isPlaying(), not
     * from this flag.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    public static void showSnackbar(ChapterVersesFragment101 fragment, String s)
    {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.setHasOptionsMenu(true);
        this.rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the fragment name in a shared MainActivity field; while today's verse is shown,
        // the chapter list is hidden.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
        {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = this.rootView.findViewById(R.id.sanskritVerseText);
        englishText = this.rootView.findViewById(R.id.englishVerseText);
        this.orientation = this.getResources().getConfiguration().orientation;
        // playText is bound only outside landscape, so in landscape it keeps its earlier static
        // value; the text setters below check orientation and the handlers check for null.
        if (this.orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            ChapterVersesFragment101.playText = this.rootView.findViewById(R.id.playTextView);
        }
        ChapterVersesFragment101.currentTimeText = this.rootView.findViewById(R.id.currentTime);
        ChapterVersesFragment101.totalDurationText = this.rootView.findViewById(R.id.totalDuration);
        ChapterVersesFragment101.seekBar = this.rootView.findViewById(R.id.playSeekBar);
        ChapterVersesFragment101.playButton = this.rootView.findViewById(R.id.playVerseButton);
        this.playLayout = this.rootView.findViewById(R.id.playVerseLayout);
        this.playLayout = this.rootView.findViewById(R.id.playVerseLayout);
        this.chaptersLayout = this.rootView.findViewById(R.id.chaptersFragmentLayout);
        // Night mode takes priority over the stored background number; 1, 2 and 3 pick their own
        // backgrounds, and any other value falls through to the fourth.
        ChapterVersesFragment101.prefs = this.requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int currentBackground = ChapterVersesFragment101.prefs.getInt("Background", 1);
        if (ChapterVersesFragment101.prefs.getBoolean("IsNightMode", false))
        {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_5);
            this.playLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorNight));
        }
        else if (currentBackground == 1)
        {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_1);
            this.playLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorOne));
        }
        else if (currentBackground == 2)
        {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_2);
            this.playLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorTwo));
        }
        else if (currentBackground == 3)
        {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_3);
            this.playLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorThree));
        }
        else
        {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_4);
            this.playLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorFour));
        }
        // Progress runs from 0 to 100, so it is a percentage; updateProgress writes it and the
        // seek listener reads it back.
        ChapterVersesFragment101.seekBar.setMax(100);
        ChapterVersesFragment101.audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F52.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        this.orientation = this.getResources().getConfiguration().orientation;
        // Language 1 and 2 share the same verse text and differ only in the play label and
        // meaning. Any other value shows the romanized verse, joined into one line in landscape
        // and split into two lines otherwise.
        int selectedLanguage = ChapterVersesFragment101.prefs.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1)
        {
            this.sanskritText.setText("विविक्तसेवी लघ्वाशी यतवाक्कायमानस: | ध्यानयोगपरो नित्यं वैराग्यं समुपाश्रित: ||५२||");
            if (this.orientation != Configuration.ORIENTATION_LANDSCAPE)
            {
                ChapterVersesFragment101.playText.setText("इस श्लोक को सुनें");
            }
            this.englishText.setText("जो मिताआहार करता है, अपने शरीर, वाणी और मन को संयमित करता है, जो हमेशा समाधिस्थ और अनासक्त रहता है, वह आदमी निश्चित रूप से आत्म-साक्षात्कार के स्तर पर उन्नत होता है।");
        }
        else if (selectedLanguage == 2)
        {
            this.sanskritText.setText("विविक्तसेवी लघ्वाशी यतवाक्कायमानस: | ध्यानयोगपरो नित्यं वैराग्यं समुपाश्रित: ||५२||");
            if (this.orientation != Configuration.ORIENTATION_LANDSCAPE)
            {
                ChapterVersesFragment101.playText.setText("हा श्लोक ऐका");
            }
            this.englishText.setText("जो मिताआहार करतो, आपली काया, वाचा आणि मन संयमित करतो, जो सदैव समाधिस्थ आणि अनासक्त असतो, तो मनुष्य आत्मसाक्षात्काराच्या स्तराप्रात निश्चितच प्रगत होतो.");
        }
        else
        {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            {
                ChapterVersesFragment101.playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritText.setText("vivikta-sevī laghv-āśhī yata-vāk-kāya-mānasaḥ dhyāna-yoga-paro nityaṁ vairāgyaṁ samupāśhritaḥ");
            }
            else
            {
                sanskritText.setText("vivikta-sevī laghv-āśhī yata-vāk-kāya-mānasaḥ\ndhyāna-yoga-paro nityaṁ vairāgyaṁ samupāśhritaḥ");
            }
            englishText.setText("One becomes fit to attain Brahman when he or she possesses to eats lightly, controls body, mind, and speech, is ever engaged in meditation, and practices dispassion." +
                            "Such a person is fit for union with Brahman (i.e., realization of the Absolute Truth as Brahman).");
        }
        // No player yet: an AutoPlayTimer14 is scheduled for 2000 ms with 500 ms ticks.
        if (ChapterVersesFragment101.mediaPlayer == null)
        {
            ChapterVersesFragment101.countDownTimer = new AutoPlayTimer14(this, 2000, 500);
            ChapterVersesFragment101.countDownTimer.start();
        }
        // With a player already present, it is prepared again and its duration is shown; auto-play
        // starts only when IsAutoPlay (default true) is on and the activity's globalVerse is 52.
        if (ChapterVersesFragment101.mediaPlayer != null)
        {
            ChapterVersesFragment101.prepareAudio();
            ChapterVersesFragment101.totalDurationText.setText(ChapterVersesFragment101.formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true))
            {
                if (ChapterEighteenActivity.globalVerse == 52)
                {
                    ChapterVersesFragment101.startAutoPlay();
                }
            }
        }
        ChapterVersesFragment101.playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The player is touched only when the active network is validated, or to pause it
                // while it plays. Otherwise a snackbar in the chosen language is shown.
                boolean isNetworkAvailable = isNetworkAvailable(getContext());
                if (isNetworkAvailable || (ChapterVersesFragment101.mediaPlayer != null && ChapterVersesFragment101.mediaPlayer.isPlaying()))
                {
                    ChapterVersesFragment101.isPlaying = !ChapterVersesFragment101.isPlaying;
                    if (ChapterVersesFragment101.mediaPlayer == null)
                    {
                        ChapterVersesFragment101.mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(ChapterVersesFragment101.audioUrl));
                    }
                    else if (playerIdle)
                    {
                        // setDataSource is accepted only in the Idle state, which the reset() in
                        // onPlaybackComplete leaves the player in.
                        ChapterVersesFragment101.prepareAudio();
                    }
                    if (ChapterVersesFragment101.mediaPlayer == null) {
                        ChapterVersesFragment101.isPlaying = !ChapterVersesFragment101.isPlaying;
                        return;
                    }
                    ChapterVersesFragment101.totalDurationText.setText(ChapterVersesFragment101.formatTime(ChapterVersesFragment101.mediaPlayer.getDuration()));
                    if (ChapterVersesFragment101.isPlaying)
                    {
                        if (ChapterVersesFragment101.playText != null)
                        {
                            ChapterVersesFragment101.playText.setVisibility(View.INVISIBLE);
                        }
                        ChapterVersesFragment101.playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else
                    {
                        if (ChapterVersesFragment101.playText != null)
                        {
                            ChapterVersesFragment101.playText.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment101.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The real player state chooses pause or start. Pausing also removes the
                    // pending progress updater so the bar stops moving.
                    if (ChapterVersesFragment101.mediaPlayer.isPlaying())
                    {
                        ChapterVersesFragment101.handler.removeCallbacks(ChapterVersesFragment101.progressUpdater);
                        ChapterVersesFragment101.mediaPlayer.pause();
                    }
                    else
                    {
                        ChapterVersesFragment101.mediaPlayer.start();
                        ChapterVersesFragment101.updateProgress();
                    }
                    if (ChapterVersesFragment101.mediaPlayer != null)
                    {
                        // The listener is set on every click. On completion it advances
                        // MainActivity.selectedItem and then resets the player and controls.
                        ChapterVersesFragment101.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp)
                            {
                                ++MainActivity.selectedItem;
                                ChapterVersesFragment101.onPlaybackComplete(mp);
                            }
                        });
                    }
                    return;
                }

                // Only reached when there is no validated network and nothing is playing.
                int prefSelectLanguage = ChapterVersesFragment101.prefs.getInt("SelectLanguage", 1);

                if (prefSelectLanguage == 1) {
                    ChapterVersesFragment101.showSnackbar(ChapterVersesFragment101.this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (prefSelectLanguage == 2) {
                    ChapterVersesFragment101.showSnackbar(ChapterVersesFragment101.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    ChapterVersesFragment101.showSnackbar(ChapterVersesFragment101.this, "Please Connect to Internet..");
                }
            }
        });
        ChapterVersesFragment101.seekBar.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // An idle (reset) player has no data source, so touches are ignored until it is
                // prepared again.
                if (ChapterVersesFragment101.mediaPlayer != null && !playerIdle)
                {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            int duration = ChapterVersesFragment101.mediaPlayer.getDuration();
                            // The integer division comes first: for a 250,050 ms track, each step
                            // is 2500 ms, so progress 40 seeks to 100,000 ms.
                            int newPosition = (duration / 100) * seekBar.getProgress();
                            ChapterVersesFragment101.mediaPlayer.seekTo(newPosition);
                            ChapterVersesFragment101.currentTimeText.setText(formatTime(ChapterVersesFragment101.mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which moves its thumb
                // before the posted seek runs.
                return false;
            }
        });
        return this.rootView;
    }
    @Override
    public void onPause() {
        super.onPause();

        // The pending auto-play timer is cancelled so it cannot start audio after the fragment
        // leaves the screen.
        ChapterVersesFragment101.cancelTimer();

        // A playing player is reset just as on completion, but MainActivity.selectedItem is not
        // advanced here; a paused player is left as it is.
        if (ChapterVersesFragment101.mediaPlayer != null && ChapterVersesFragment101.mediaPlayer.isPlaying()) {
            // Stop playback and reset the player controls
            ChapterVersesFragment101.onPlaybackComplete(ChapterVersesFragment101.mediaPlayer);
        }
    }
    /**
     * Returns true only when the active network reports NET_CAPABILITY_VALIDATED. No active
     * network gives null capabilities, and any exception is printed; both give false.
     */
    public boolean isNetworkAvailable(Context context)
    {
        boolean isConnected = false;
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
            {
                isConnected = true;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return isConnected;
    }
    /**
     * Expects mediaPlayer to be created and prepared and playButton to be bound. isPlaying is
     * flipped rather than set, so it only reads true when it was false before.
     */
    public static void startAutoPlay() {
        ChapterVersesFragment101.isPlaying = !ChapterVersesFragment101.isPlaying;
        if (ChapterVersesFragment101.playText != null) {
            ChapterVersesFragment101.playText.setVisibility(View.INVISIBLE);
        }
        ChapterVersesFragment101.playButton.setBackgroundResource(R.drawable.ic_pause);
        ChapterVersesFragment101.mediaPlayer.start();
        ChapterVersesFragment101.updateProgress();

        if (ChapterVersesFragment101.mediaPlayer != null) {
            ChapterVersesFragment101.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ++MainActivity.selectedItem;
                    ChapterVersesFragment101.onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Cancels the timer but leaves the field set, so later calls cancel it again harmlessly.
     */
    public static void cancelTimer() {
        if (ChapterVersesFragment101.countDownTimer != null )
        {
            ChapterVersesFragment101.countDownTimer.cancel();
        }
    }

    /**
     * The time is split into whole hours, minutes and seconds. For example, 3,725,000 ms gives
     * hours 1, minutes 2, seconds 5. The hours part is left out when it is zero, and only seconds
     * below 10 get a leading "0".
     */
    public static String formatTime(long milliseconds)
    {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        String formattedHours = hours > 0 ? AppUtils.concatIntText(hours, ":") : "";
        return AppUtils.concatParts(formattedHours, minutes, ":", AppUtils.concatTextInt(seconds < 10 ? "0" : "", seconds));
    }
    /**
     * Synchronously loads audioUrl into the player. playerIdle is cleared and the bar set to 0
     * only if both calls succeed; on failure, the exception is printed and the flags stay
     * unchanged.
     */
    public static void prepareAudio()
    {
        try
        {
            ChapterVersesFragment101.mediaPlayer.setDataSource(ChapterVersesFragment101.audioUrl);
            ChapterVersesFragment101.mediaPlayer.prepare();
            playerIdle = false;
            ChapterVersesFragment101.seekBar.setProgress(0);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp)
    {
        // reset() returns the player to Idle, so it must go through prepareAudio before it can
        // play again; playerIdle records this for the click and seek handlers.
        mp.reset();
        playerIdle = true;
        // Removing the updater stops the 150 ms loop from reading a reset player.
        ChapterVersesFragment101.handler.removeCallbacks(progressUpdater);
        ChapterVersesFragment101.isPlaying = false;
        if (ChapterVersesFragment101.playText != null)
        {
            ChapterVersesFragment101.playText.setVisibility(View.VISIBLE);
        }
        ChapterVersesFragment101.seekBar.setProgress(0);
        ChapterVersesFragment101.playButton.setBackgroundResource(R.drawable.ic_play);
        ChapterVersesFragment101.currentTimeText.setText("0:00");
    }

    /**
     * The position is cast to float before dividing so it does not truncate to 0. For example,
     * 30,000 of 120,000 ms gives 0.25 × 100 = 25. It reposts itself only while playing, so the
     * loop ends on pause or completion.
     */
    public static void updateProgress()
    {
        if (ChapterVersesFragment101.mediaPlayer.isPlaying())
        {
            int progress = (int) (((float) ChapterVersesFragment101.mediaPlayer.getCurrentPosition() / ChapterVersesFragment101.mediaPlayer.getDuration()) * 100);
            ChapterVersesFragment101.seekBar.setProgress(progress);
            ChapterVersesFragment101.handler.postDelayed(progressUpdater, 150);
        }
    }
}
