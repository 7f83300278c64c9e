/*
 * Shows one verse with its translation and plays its recitation from a network audio file. The
 * text, the play label and the backgrounds follow the saved language, night-mode, background and
 * auto-play preferences and the screen orientation. The player, the playback views, the timer, the
 * Handler and the playing flag are static, so every instance and the static helpers act on
 * whichever views were bound last. Playback runs start, then updateProgress and progressRunnable
 * repeating every 150 ms, then onPlaybackComplete, which resets the player and marks it idle so
 * that prepareMedia must load the file again before the next start.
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

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment158 extends Fragment {

    /**
     * Inflated layout; showMessage anchors its notice to this view.
     */
    public View rootView;

    /**
     * One Handler shared by all instances, so removing progressRunnable from it stops the progress
     * loop for whichever fragment started it.
     */
    public static final Handler handler=new Handler();

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText,totalDurationText,playLabel;
    public static SharedPreferences preferences;
    public TextView sanskritText,englishText;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    public ConstraintLayout chaptersLayout,playVerseLayout;

    public int orientation;

    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player and until prepareMedia succeeds; while it is
     * true the seek bar does not seek and the play button prepares before starting.
     */
    private static boolean playerIdle = false;

    public static String audioUrl;
    /**
     * Auto-play timer, created only when no player exists yet; onPause and cancelTimer cancel it.
     */
    public static CountDownTimer countdownTimer=null;

    public static void showMessage(ChapterVersesFragment158 fragment, String message)
    {
        AppUtils.showNotice(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the current fragment name in MainActivity and hides its chapter list when the
        // today-verse flag is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // In landscape the label is not looked up, so the static field keeps its earlier value,
        // which may be null; later uses check orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel =  rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout =  rootView.findViewById(R.id.chaptersFragmentLayout);

        // Stored values read here: Background (default 1), IsNightMode (default false),
        // SelectLanguage (default 1) and IsAutoPlay (default true).
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundValue = preferences.getInt("Background", 1);
        boolean IsNightMode = preferences.getBoolean("IsNightMode", false);
        // Set background color based on IsNightMode
        if (IsNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            // Set background color
            switch (backgroundValue) {
                case 1:
                    chaptersLayout.setBackgroundResource(R.drawable.back_1);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
                    break;

                case 2:
                    chaptersLayout.setBackgroundResource(R.drawable.back_2);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
                    break;

                case 3:
                    chaptersLayout.setBackgroundResource(R.drawable.back_3);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
                    break;

                // Any background value other than 1, 2 or 3 uses the fourth set.
                default:
                    chaptersLayout.setBackgroundResource(R.drawable.back_4);
                    playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
                    break;
            }
        }

        // Set SeekBar max
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterTwo%2F39.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage",1);

        // Languages 1 and 2 share the Devanagari verse and differ only in label and meaning text;
        // every other value shows the romanized verse with the English meaning.
        if (selectedLanguage == 1 || selectedLanguage == 2)
        {
            String versesFiltered = "एषा तेऽभिहिता साङ्ख्ये\nबुद्धिर्योगे त्विमां शृणु |\nबुद्ध्या युक्तो यया पार्थ\nकर्मबन्धं प्रहास्यसि ||३९||";

            // Landscape swaps the four-line verse for a single line.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                versesFiltered = "एषा तेऽभिहिता साङ्ख्ये बुद्धिर्योगे त्विमां शृणु | बुद्ध्या युक्तो यया पार्थ कर्मबन्धं प्रहास्यसि ||३९||";
            }

            sanskritText.setText(versesFiltered);

            if(selectedLanguage ==1)
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                {
                    playLabel.setText("इस श्लोक को सुनें");
                }
                englishText.setText("अब तक, मैंने तुम्हे इस ज्ञान की पृथक्करण जानकारी बताई है। अब तुम निष्काम कर्म कैसे करें, इसके बारे में सुनों। हे पार्थ! यदि तुम इस ज्ञान पर कार्य करते हो, तो तुम कर्मबन्धन से मुक्त हो जाओगे।");
            }
            else if(selectedLanguage ==2)
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                {
                    playLabel.setText("हा श्लोक ऐका");
                }
                englishText.setText("आतापर्यंत या ज्ञानाची पृथक्करणात्मक माहिती मी तुला सांगितली आहे . आता मी निष्काम कर्म कसे करावे ते सांगतो ते ऐक. हे पार्था ! जर तू या ज्ञानाच्या आधारे कार्य केलेस तर तू कर्मबंधनातून मुक्त होऊ शकशील.");
            }
        }
        else
        {
            String versesFiltered = "eṣhā te ’bhihitā sānkhye\nbuddhir yoge tvimāṁ śhṛiṇu\nbuddhyā yukto yayā pārtha\nkarma-bandhaṁ prahāsyasi";

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                versesFiltered = "eṣhā te ’bhihitā sānkhye buddhir yoge tvimāṁ śhṛiṇu buddhyā yukto yayā pārtha karma-bandhaṁ prahāsyasi";
            }

            sanskritText.setText(versesFiltered);

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            {
                playLabel.setText("Play This Verse");
            }
            englishText.setText("Hitherto, I have explained to you Sānkhya Yog, or analytic knowledge regarding the nature of the soul. Now listen, O Parth, as I reveal Buddhi Yog, or the Yog of Intellect. When you work with such understanding, you will be freed from the bondage of karma.");

        }

        // Without a player, auto-play goes through a timer object built with this fragment and the
        // values 2000 and 500.
        if(mediaPlayer ==null)
        {
            countdownTimer = new AutoPlayTimerTwo39(this,2000,500);
            countdownTimer.start();
        }
        // An existing player from an earlier instance is reused: it is prepared again, its
        // duration is shown and it may start straight away.
        if(mediaPlayer !=null)
        {
            // Prepare the media player for playback
            prepareMedia();

            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay",true);

            if(isAutoPlay)
            {
                // Playback starts on its own only when ChapterTwoActivity.currentVerse is 39.
                if(ChapterTwoActivity.currentVerse ==39)
                {
                    startPlayback();
                }
            }
        }

        // Set an OnClickListener for the play Button
        playButton.setOnClickListener(view ->
        {
            // An active network is required unless audio is already playing, so a pause still
            // works while offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped before the player exists so that it decides the icon below;
                // a failed create flips it back.
                playing ^= true;

                if(mediaPlayer ==null)
                {
                    // MediaPlayer.create returns a player that is already prepared, so
                    // prepareMedia is only used on later taps after a reset.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                }
                else if (playerIdle)
                {
                    prepareMedia();
                }

                // MediaPlayer.create returns null when the audio cannot be loaded, for example
                // when the network request fails.
                if (mediaPlayer == null) {
                    playing ^= true;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                // The icon shows the action that is now running: a pause icon while playing and a
                // play icon otherwise.
                if (playing) {
                    if(playLabel !=null)
                    {
                        playLabel.setVisibility(View.INVISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if(playLabel !=null)
                    {
                        playLabel.setVisibility(View.VISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // Pausing also removes the pending progress callback, so the bar stops at its
                // current position; starting restarts the loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                }
                else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null)
                {
                    // The listener is set again on each tap; when playback ends it advances
                    // MainActivity.selectedItem by one and resets the player.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mp);
                        }
                    });
                }
            } else {
                // Offline notice in the saved language, with English for any value other than 1 or
                // 2.
                int language = preferences.getInt("SelectLanguage",1);

                if(language ==1)
                {
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                }
                else if(language ==2)
                {
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                }
                else{
                    showMessage(this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // No seek happens while the player is idle, because a reset player has no duration
                // to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer math: for a 125,000 ms track and progress 40, 125,000 / 100
                            // = 1,250, then 1,250 * 40 = 50,000 ms.
                            int seekPosition = mediaPlayer.getDuration() / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(seekPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });

                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        // Return the root view of the fragment
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if(mediaPlayer !=null && mediaPlayer.isPlaying())
        {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Static so that code without a reference to the fragment can stop a pending auto-play.
     */
    public static void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * Precondition: mediaPlayer is non-null and prepared, because start is called before any null
     * check. It flips playing, shows the pause state, starts audio and begins progress updates.
     */
    public static void startPlayback()
    {
        playing ^= true;
        if (playLabel != null)
        {
            playLabel.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
        {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Progress loop: updateProgress posts this runnable again only while audio plays, so the loop
     * ends on pause or completion; each pass also refreshes the elapsed-time text.
     */
    public static final Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            String timeString = formatTime(currentPosition);
            currentTimeText.setText(timeString);
        }
    };

    /**
     * Hours appear only when non-zero and minutes are not padded: 3,725,000 ms gives 1 h, then
     * 125,000 ms left gives 2 min, then 5 s, shown as "1:2:05"; 65,000 ms gives "1:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) (milliseconds % (1000 * 60)) / 1000;

        return ((hours > 0) ? (hours + ":") : "") + (minutes) + ":" + ((seconds < 10) ? "0" + seconds : seconds);
    }

    /**
     * Reloads audioUrl into a player that reset has left idle; prepare blocks until the file is
     * ready. On any exception the trace is printed and playerIdle stays true.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp)
    {
        // reset returns the player to the idle state; it keeps the same object, so mediaPlayer
        // stays non-null and later taps go through prepareMedia.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playLabel != null) {
            playLabel.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Percentage from position and duration: 30,000 ms of 120,000 ms gives 0.25 * 100 = 25. It
     * reschedules itself in 150 ms only while the player is playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying())
        {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Whether the UI is in the playing state; it is flipped by taps and startPlayback and cleared
     * by onPlaybackComplete.
     */
    public static boolean playing = false;

    public boolean isNetworkAvailable(Context context)
    {
        try
        {
            // A network counts only if it is active and validated, meaning the system has
            // confirmed internet access; no active network gives null capabilities, and any
            // exception, such as a null context, returns false.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
