/*
 * Shows one verse in the script and translation picked by the language preference, laid out for
 * the current orientation, and streams that verse's audio through a MediaPlayer held in static
 * fields. onCreateView fills the text, applies the background theme and wires the play button and
 * seek bar. Static methods share the player, the views, the idle flag and the handler, so they can
 * be called without a fragment instance. While there is no player, a timer is started. The first
 * tap creates an already prepared player. After a completion the player is reset, and the next tap
 * calls prepareAudio to set the source again before starting.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import common.app.ui.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment311 extends Fragment
{
    public TextView sanskritText, englishText;
    /**
     * Read from the resources. Landscape layouts get no play label, so every later use of
     * playLabelText checks orientation or null first.
     */
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, durationText, playLabelText;
    public static MediaPlayer player;
    /**
     * Becomes true once onPlaybackComplete resets the player and false after prepareAudio
     * succeeds. It tells the button to re-prepare and tells the seek bar to ignore touches.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public View rootView;
    /**
     * Posts progressRunnable every 150 ms while audio plays. It is static, so callbacks must be
     * removed on pause and on completion.
     */
    public static final Handler handler = new Handler();
    public static SharedPreferences prefs;
    /**
     * Toggled by the button and by startPlayback. pausePlayback and onPlaybackComplete set it back
     * to false.
     */
    public static boolean isPlaying = false;
    /**
     * Holds the timer started in onCreateView when no player exists yet. cancelTimer stops it.
     */
    public static CountDownTimer timer = null;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    /**
     * Shows a short Snackbar through AppUtils, using the fragment's inflated root view.
     */
    public static void showMessage(ChapterVersesFragment311 context, String message){
        AppUtils.showMessage(context.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);}
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceStatus) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today's-verse mode the chapter list behind this fragment is hidden.
        if(MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = this.getResources().getConfiguration().orientation;

        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            playLabelText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        durationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background theme code, defaulting to 1. Night mode below overrides it entirely.
        int themeCode = prefs.getInt("Background",1);
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else
        {
            if (themeCode == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if(themeCode == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if(themeCode == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar works in percent, 0 to 100. Both updateProgress and the seek arithmetic rely on
        // this scale.
        seekBar.setMax(100);
        // Stream address read by MediaPlayer.create on the first tap and by prepareAudio on later
        // ones.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F5.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = this.getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse but differ in play label and translation. Any
        // other value, including unknown ones, gets the transliteration and the English text.
        int selectedLanguage = prefs.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2)
        {
            // Landscape joins the two verse lines into one, portrait keeps them on separate lines.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritText.setText("श्रीभगवानुवाच |\n" +
                        "बहूनि मे व्यतीतानि जन्मानि तव चार्जुन | तान्यहं वेद सर्वाणि न त्वं वेत्थ परन्तप ||५||");
            }
            else {
                sanskritText.setText("श्रीभगवानुवाच |\n" +
                        "बहूनि मे व्यतीतानि जन्मानि तव चार्जुन |\n" +
                        "तान्यहं वेद सर्वाणि न त्वं वेत्थ परन्तप ||५||");
            }
            if(selectedLanguage == 1)
            {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                {
                    playLabelText.setText("इस श्लोक को सुनें");
                }

                englishText.setText("प्रभु ने कहा: तुम और मैं कई बार पैदा हुए हैं। हे परंतप! मैं उन सभी जन्मों को याद कर सकता हूं; लेकिन तुम याद नहीं कर सकते।");
            }
            else
            {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                {
                    playLabelText.setText("हा श्लोक ऐका");
                }
                englishText.setText("श्रीभगवान म्हणाले: माझे आणि तुझे अनेकानेक जन्म होऊन गेले आहेत. हे परंतप ! मी ते सर्व जन्म आठवू शकतो ; पण तू आठवू शकत नाही.");
            }
        }
        else
        {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritText.setText("śhrī bhagavān uvācha\n" +
                        "bahūni me vyatītāni janmāni tava chārjuna tānyahaṁ veda sarvāṇi na tvaṁ vettha parantapa");
            }
            else {
                sanskritText.setText("śhrī bhagavān uvācha\n" +
                        "bahūni me vyatītāni janmāni tava chārjuna\n" +
                        "tānyahaṁ veda sarvāṇi na tvaṁ vettha parantapa");
            }
            if(orientation != Configuration.ORIENTATION_LANDSCAPE)
            {
                playLabelText.setText("Play This Verse");
            }
            englishText.setText("The Supreme Lord said: Both you and I have had many births, O Arjun. You have forgotten them, while I remember them all, O Parantapa.");
        }
        // With no shared player yet, a timer is started with 2000 ms total and 500 ms ticks, and
        // the fragment is passed to it.
        if (player == null)
        {
            timer = new AutoPlayTimerChapter4Verse5(ChapterVersesFragment311.this, 2000, 500);
            timer.start();
        }
        // The static player survives from earlier use, so it is prepared again and its duration
        // shown. Auto-play needs the IsAutoPlay preference (default true) and
        // ChapterFourActivity.currentPage equal to 5.
        if (player != null)
        {
            prepareAudio();
            durationText.setText(formatTime(player.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 5) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Passing when offline but already playing lets a tap still pause the audio
                // without a connection.
                if(isNetworkAvailable(getContext()) || (player != null && player.isPlaying()))
                {
                    // Flipped before the player is known to exist. If MediaPlayer.create returns
                    // null, the flip is undone at the return below so the flag stays in step.
                    isPlaying = !isPlaying;
                    if (player == null)
                    {
                        // The first tap builds a player that MediaPlayer.create has already
                        // prepared. Later taps reuse the instance and re-prepare it after a reset.
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle)
                    {
                        prepareAudio();
                    }
                    if (player == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Duration comes from the player each tap, since a re-prepare may have changed
                    // it.
                    durationText.setText(formatTime(player.getDuration()));
                    if (isPlaying)
                    {
                        if(playLabelText != null)
                            playLabelText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else
                    {
                        if(playLabelText != null)
                        playLabelText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's own state, not isPlaying, decides whether this tap pauses or
                    // starts.
                    if (player.isPlaying())
                    {
                        // Progress callbacks are dropped before pausing, otherwise the runnable
                        // would keep reposting.
                        handler.removeCallbacks(progressRunnable);
                        player.pause();
                    }
                    else
                    {
                        player.start();
                        updateProgress();
                    }
                    if (player != null)
                    {
                        // Reattached on each tap. On completion it advances
                        // MainActivity.selectedItem and then resets the player and the controls.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer)
                            {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                }
                else
                {
                    // Offline message chosen with the same 1, 2 or other split used for the verse
                    // text.
                    int selectLanguage = prefs.getInt("SelectLanguage", 1);
                    if(selectLanguage == 1)
                    {
                        showMessage(ChapterVersesFragment311.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if(selectLanguage == 2)
                    {
                        showMessage(ChapterVersesFragment311.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else
                    {
                        showMessage(ChapterVersesFragment311.this, "Please Connect to Internet..");
                    }

                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // A missing or reset player cannot be sought. Returning false in every case lets
                // the SeekBar still handle the touch itself.
                if (player == null || playerIdle) {
                    return false;
                }
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                v.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        // Duration is split into 100 steps with integer division. For example,
                        // 300000 ms gives 3000 ms per step, so progress 40 seeks to 120000 ms,
                        // shown as 2:00. With 12345 ms each step is 123 ms, so progress 100
                        // reaches 12300 ms.
                        int seekPosition = player.getDuration() / 100;
                        int newPosition = ((SeekBar) v).getProgress() * seekPosition;
                        player.seekTo(newPosition);
                        currentTimeText.setText(formatTime(player.getCurrentPosition()));
                    }
                });
                return false;
            }
        });
        return rootView;
    }
    @Override
    public void onPause()
    {
        super.onPause();
        // Leaving the fragment stops the timer. Audio that is playing is handled like a finished
        // track: reset, with the controls restored. Unlike the completion listener, this does not
        // advance selectedItem.
        cancelTimer();
        if (player != null && player.isPlaying())
            onPlaybackComplete(player);
    }
    public static void startPlayback()
    {
        // Toggles rather than sets, so it expects isPlaying to be false on entry. The player must
        // already be prepared, and playButton must be bound.
        isPlaying = !isPlaying;
        if(playLabelText != null) {
            playLabelText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        updateProgress();
        if (player != null)
        {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    ChapterVersesFragment311.onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Acts only when the flag is true and a player exists that is not playing. It re-prepares,
     * rewinds to 0 and starts.
     */
    public static void playFromStart(boolean touchedFlag)
    {
        if (touchedFlag)
        {
            if (player != null && !player.isPlaying())
            {
                prepareAudio();
                player.seekTo(0);
                ChapterVersesFragment311.startPlayback();
            }
        }
    }

    public static void cancelTimer()
    {
        if (timer != null)
        {
            timer.cancel();
        }
    }

    /**
     * Changes nothing unless audio is actually playing, so repeated calls are harmless.
     */
    public static void pausePlayback()
    {
        if (player != null && player.isPlaying()) {
            player.pause();
            isPlaying = false;
            if(playLabelText != null)
                playLabelText.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long millis)
    {
        // Worked example: 3725000 ms gives hours 1, minutes 2 and seconds 5, producing "1:2:05".
        // 65000 ms gives "1:05" and 0 gives "0:00". Minutes are never zero-padded, and hours
        // appear only when above zero.
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) (millis % (1000 * 60) / 1000);
        StringBuilder time = new StringBuilder();
        if (hours > 0)
        {
            time.append(hours).append(":");
        }
        time.append(minutes).append(":");
        if (seconds < 10)
        {
            time.append("0");
        }
        time.append(seconds);
        return time.toString();
    }

    /**
     * Sets the data source and prepares synchronously, then resets the bar. Any failure is only
     * printed, so callers carry on with the player in whatever state it is left.
     */
    public static void prepareAudio()
    {
        try
        {
            // After a reset the player has no source, so it is set again from audioUrl before the
            // blocking prepare call.
            ChapterVersesFragment311.player.setDataSource(ChapterVersesFragment311.audioUrl);
            ChapterVersesFragment311.player.prepare();
            playerIdle = false;
            ChapterVersesFragment311.seekBar.setProgress(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to its idle state, where it cannot start again until
        // prepareAudio runs. playerIdle records this so the button knows to call it.
        mediaPlayer.reset();
        playerIdle = true;
        // Stops the progress loop so it does not read a reset player.
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if(playLabelText != null) {
            playLabelText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // The progress loop ends by itself once playback stops, because nothing is reposted.
        if (player.isPlaying()) {
            // The float cast avoids integer division, which would always give 0 before the end.
            // For example, 45000 ms of 180000 ms gives 25.
            int progress = (int) (((float) player.getCurrentPosition() / player.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Each run calls updateProgress, which moves the bar and reposts this runnable while playing,
     * then shows the elapsed time.
     */
    public static final Runnable progressRunnable  = new Runnable()
    {
        @Override
        public void run()
        {
            updateProgress();
            long currentPosition = player.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * Returns false when there is no active network, when its capabilities are null, or when any
     * exception is thrown. A network counts only if it reports the internet capability.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;

        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(network);

            isConnected = networkCapabilities != null &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }

}
