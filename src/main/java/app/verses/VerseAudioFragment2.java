/*
 * Shows one verse with its translation and a streaming audio player for it, keeping the player,
 * its views and its flags in static fields that the static methods share. onCreateView inflates
 * the layout, stores the player views in those fields, applies a theme from shared preferences and
 * picks the verse text by language and orientation. If no player exists yet it starts a countdown
 * timer; otherwise it reloads the existing player and may auto-play it. While audio plays,
 * updateProgress and progressUpdater repost each other to move the seek bar. onPlaybackComplete
 * resets the player to idle, so prepareMedia must run again before the next start.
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

import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseAudioFragment2 extends Fragment
{
    /**
     * Shared by every instance; after onPlaybackComplete resets it, the object is kept but has no
     * data source until prepareMedia runs.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by onPlaybackComplete and back to false only when prepareMedia succeeds; the
     * click handler and the seek bar listener both read it.
     */
    private static boolean playerIdle = false;
    public View rootView;
    public TextView sanskritText;
    public TextView englishText;
    public static SharedPreferences prefs;
    public ConstraintLayout chaptersLayout , playVerseLayout;
    public int orientation;
    /**
     * These static views are reassigned on every onCreateView so the static methods can reach the
     * views of the current layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playHintView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class.
     */
    public static final Handler handler = new Handler();
    /**
     * Runs updateProgress, which reposts this runnable only while the player is playing, so the
     * loop ends by itself once playback pauses or stops.
     */
    public static final Runnable progressUpdater = new Runnable( ) {
        @Override
        public void run( ) {
            updateProgress( );
            // Update current time
            long currentPosition = mediaPlayer.getCurrentPosition( );
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * The click handler and startPlayback flip this flag instead of assigning it, while
     * pausePlayback and onPlaybackComplete set it to false.
     */
    public static boolean isPlaying = false;
    /**
     * Created in onCreateView only when no player exists; onPause cancels it through cancelTimer.
     */
    public static CountDownTimer countDownTimer = null;

    public static void showMessage(VerseAudioFragment2 activity, String s)
    {
        AppUtils.displayMessage(activity.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        // Hides the chapter list only when MainActivity reports a today-verse view.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);


        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // In landscape this field is not reassigned, which is why later code guards it with an
        // orientation test or a null check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) playHintView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // The keys read from this file are Background, IsNightMode, SelectLanguage and IsAutoPlay.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectedBackground = prefs.getInt("Background",1);

        // Night mode overrides the Background choice; any Background value other than 1, 2 or 3
        // falls to the last branch, so a stored 7 gives back_4.
        if (prefs.getBoolean("IsNightMode",false))
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(selectedBackground == 1)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(selectedBackground == 2)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(selectedBackground == 3)
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage from 0 to 100, which updateProgress and the seek
        // listener convert to and from milliseconds.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" +
                ".com/o/ChapterThree%2F38.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        String s;
        // Languages 1 and 2 share the same escaped verse text and differ only in hint and
        // translation; any other value uses the romanized verse and the English translation. In
        // landscape the verse stays on one line, while in portrait a newline splits it into two.
        int appLanguage = prefs.getInt("SelectLanguage", 1);
        if(appLanguage == 1 || appLanguage == 2)
        {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("\u0927\u0942\u092e\u0947\u0928\u093e\u0935\u094d\u0930\u093f\u092f\u0924\u0947 \u0935\u0939\u094d\u0928\u093f\u0930\u094d\u092f\u0925\u093e\u0926\u0930\u094d\u0936\u094b \u092e\u0932\u0947\u0928 \u091a | \u092f\u0925\u094b\u0932\u094d\u092c\u0947\u0928\u093e\u0935\u0943\u0924\u094b \u0917\u0930\u094d\u092d\u0938\u094d\u0924\u0925\u093e \u0924\u0947\u0928\u0947\u0926\u092e\u093e\u0935\u0943\u0924\u092e\u094d ||\u0969\u096e||");
            else sanskritText.setText("\u0927\u0942\u092e\u0947\u0928\u093e\u0935\u094d\u0930\u093f\u092f\u0924\u0947 \u0935\u0939\u094d\u0928\u093f\u0930\u094d\u092f\u0925\u093e\u0926\u0930\u094d\u0936\u094b \u092e\u0932\u0947\u0928 \u091a |\n\u092f\u0925\u094b\u0932\u094d\u092c\u0947\u0928\u093e\u0935\u0943\u0924\u094b \u0917\u0930\u094d\u092d\u0938\u094d\u0924\u0925\u093e \u0924\u0947\u0928\u0947\u0926\u092e\u093e\u0935\u0943\u0924\u092e\u094d ||\u0969\u096e||");
            if(appLanguage == 1)
            {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) playHintView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                s = "\u091c\u093f\u0938 \u0924\u0930\u0939 \u0906\u0917 \u0915\u094b \u0927\u0941\u090f\u0902 \u0938\u0947, \u0926\u0930\u094d\u092a\u0923 \u0915\u094b \u0927\u0942\u0932 , \u0914\u0930 \u0917\u0930\u094d\u092d \u0938\u0947 \u090f\u0915 \u092d\u094d\u0930\u0942\u0923 \u091b\u0941\u092a\u093e \u0926\u093f\u092f\u093e \u091c\u093e\u0924\u093e \u0939\u0948, \u0909\u0938\u0940 \u0924\u0930\u0939 \u0915\u093f\u0938\u0940 \u091c\u0940\u0935 \u0907\u0938 \u0915\u093e\u092e \u0938\u0947  \u0935\u093f\u092d\u093f\u0928\u094d\u0928 \u0924\u0930\u0940\u0915\u094b\u0902 \u0938\u0947 \u0922\u0901\u0915 \u0926\u093f\u092f\u093e \u091c\u093e\u0924\u093e \u0939\u0948\u0964";
            }
            else
            {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) playHintView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                s = "\u091c\u094d\u092f\u093e\u092a\u094d\u0930\u092e\u093e\u0923\u0947 \u0927\u0941\u0930\u093e\u0928\u0947 \u0905\u0917\u094d\u0928\u0940 ,\u0927\u0941\u0933\u0940\u0928\u0947 \u0906\u0930\u0938\u093e \u0906\u0923\u093f \u0935\u093e\u0930\u0947\u0928\u0947 \u0917\u0930\u094d\u092d \u0935\u0947\u0937\u094d\u091f\u093f\u0932\u093e \u091c\u093e\u0924\u094b \u0924\u094d\u092f\u093e\u091a\u092a\u094d\u0930\u092e\u093e\u0923\u0947 \u091c\u0940\u0935, \u092f\u093e \u0915\u093e\u092e\u093e\u0926\u094d\u0935\u093e\u0930\u0947 \u0935\u093f\u0935\u093f\u0927 \u092a\u094d\u0930\u092e\u093e\u0923\u093e\u0924 \u0906\u091a\u094d\u091b\u093e\u0926\u093f\u0932\u093e \u091c\u093e\u0924\u094b.";
            }
        }
        else
        {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) playHintView.setText("Play This Verse");
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("dh\u016bmen\u0101vriyate vahnir yath\u0101dar\u015bho malena cha yatholben\u0101v\u1e5bito garbhas tath\u0101 tenedam \u0101v\u1e5bitam");
            else sanskritText.setText("dh\u016bmen\u0101vriyate vahnir yath\u0101dar\u015bho malena cha\nyatholben\u0101v\u1e5bito garbhas tath\u0101 tenedam \u0101v\u1e5bitam");
            s = "Just as a fire is covered by smoke, a mirror is masked by dust, and an embryo is concealed by the womb, similarly one\u2019s knowledge gets shrouded by desire.";
        }
        englishText.setText(s);
        // The timer runs for 2000 ms and ticks every 500 ms.
        if(mediaPlayer == null)
        {
            countDownTimer = new ChapterThreeAutoPlay38Timer(this, 2000L, 500L);
            countDownTimer.start();
        }

        // A player kept from an earlier view is reloaded here; if it is not idle, prepareMedia's
        // exception is only printed and the player is left as it was.
        if(mediaPlayer != null) {
            prepareMedia();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play needs IsAutoPlay, which defaults to true, and
            // ChapterThreeActivity.currentPage equal to 38.
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 38) startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View view) {
                // A tap goes ahead with a validated network, or without one when audio is already
                // playing, so pausing still works offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back below if MediaPlayer.create
                    // returns null because it could not load the URL.
                    isPlaying = !isPlaying;
                    // MediaPlayer.create prepares the new player before returning; an existing
                    // player is reloaded only when onPlaybackComplete has reset it.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareMedia();
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playHintView != null) playHintView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playHintView != null) playHintView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The branch follows the player's real state rather than isPlaying. Pausing
                    // also removes the pending progress update, so the seek bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // The completion listener is attached on every tap; when playback ends it
                    // increments MainActivity.selectedItem and then resets the player.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mediaPlayer);
                        });
                }
                else
                {
                    String message;
                    // The offline message uses the same language codes: 1, 2, or anything else for
                    // English.
                    int appLanguage = prefs.getInt("SelectLanguage",1);;

                    if(appLanguage == 1) message = "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902";
                    else if(appLanguage == 2) message = "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e";
                    else message = "Please Connect to Internet..";

                    showMessage(VerseAudioFragment2.this,message);
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener( ) {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is allowed only with a player that has a data source. Returning false
                // lets the SeekBar handle the touch and move its own progress.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided before multiplying, so a 95,000 ms track at
                            // progress 40 seeks to 950 × 40 = 38,000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }
    @Override
    public void onPause() {
        super.onPause();
        // A track still playing is reset through onPlaybackComplete without incrementing
        // selectedItem, so coming back needs prepareMedia before playback.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be non-null and prepared. It flips isPlaying, starts the progress
     * loop and attaches the same completion behaviour as the play button.
     */
    public static void startPlayback()
    {
        isPlaying = !isPlaying;
        if(playHintView != null) playHintView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                MainActivity.selectedItem++;
                onPlaybackComplete(mediaPlayer);
            }
        });
    }

    public static void replayIfFinished(boolean autoPlay)
    {
        // Replays only when auto-play is requested and the player exists but is not playing.
        // prepareMedia reloads a reset player, and seekTo(0) rewinds it to the start.
        if(autoPlay && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMedia();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }
    public static void cancelTimer()
    {
        if(countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Does nothing unless audio is playing; the progress loop is not removed here but ends on its
     * next run because the player is no longer playing.
     */
    public static void pausePlayback()
    {
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            isPlaying = false;
            if(playHintView != null) playHintView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long milliseconds)
    {
        // 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds. The hours part appears only when it
        // is above zero, only seconds below 10 get a leading zero, and minutes are never padded.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return AppUtils.concat((hours > 0 ? AppUtils.concat(hours, ":") : ""), minutes, ":", AppUtils.concat((seconds < 10 ? "0" : ""), seconds));
    }
    /**
     * Prepares on the calling thread, so it blocks while the URL loads. playerIdle is cleared only
     * when both steps succeed; any exception is printed and the player stays as it was.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

    }
    /**
     * reset returns the player to its idle state and drops its source, which is why playerIdle
     * becomes true. It also removes pending progress updates and puts the button, hint, bar and
     * time back to their start values.
     */
    @SuppressLint( "SetTextI18n" )
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playHintView != null) playHintView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress( ) {
        if( mediaPlayer.isPlaying( ) ) {
            // The float cast avoids integer division: a position of 30,000 ms in a 120,000 ms
            // track gives 25.
            float currentProgress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress( (int) currentProgress );
            // Each run schedules the next one after 150 ms.
            handler.postDelayed(progressUpdater,150 );
        }
    }
    /**
     * Counts a network only if it has the validated capability, so a connection without working
     * internet returns false, and so does any exception, such as one from a null context.
     */
    public boolean isNetworkAvailable(Context context)
    {
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return (networkCapabilities != null)&&(networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));

        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return false;
        }
    }
}
