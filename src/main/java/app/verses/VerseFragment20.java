/*
 * Shows verse eight of chapter eight, with the verse text and translation chosen by the stored
 * language and layout by orientation, and plays one streamed recitation through a player held in
 * static fields. onCreateView builds the view and applies the background. It then either starts a
 * ChapterEightAutoPlayTimer2 countdown when no player exists, or re-prepares the existing one and
 * may start it at once. The play button, the seek bar's touch listener, a Handler-driven progress
 * loop and the completion listener all share the same static player, views and flags. Completion
 * resets the player to idle and sets playerIdle, so the next start goes through prepareMedia
 * first.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment20 extends Fragment {
    /**
     * Null until first created. After a completion or onPause it stays non-null but idle until
     * prepareMedia loads the source again.
     */
    public static MediaPlayer player;
    /**
     * True from onPlaybackComplete's reset until the next successful prepareMedia. The button
     * reads it to re-prepare, and the seek bar reads it to skip seeking.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak") public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak") public static TextView totalDurationView;
    /**
     * Assigned only outside landscape, so every use checks it for null.
     */
    @SuppressLint("StaticFieldLeak") public static TextView playTextView;
    @SuppressLint("StaticFieldLeak") public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak") public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * loads this class.
     */
    public static final Handler handler = new Handler();
    /**
     * Runs every 150 ms while playing. scheduleProgressUpdate updates the bar and reposts this
     * task only if the player is still playing, and removing the task from handler ends the loop.
     */
    public static final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            scheduleProgressUpdate();
            long currentPosition = player.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public View rootView;
    public TextView sanskritTextView;
    public TextView englishTextView;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    /**
     * Tracks whether the button shows pause. The button and startPlayback flip it, while
     * pausePlayback and onPlaybackComplete clear it.
     */
    public static boolean playing = false;

    /**
     * Keeps the last auto-play countdown so onPause can cancel it.
     */
    public static CountDownTimer countDownTimer = null;
    public int orientation;
    /**
     * Shows a short snackbar through AppUtils.showMessage, anchored by the chaptersFragmentLayout
     * id inside the given fragment's root view.
     */
    public static void showSnackbar(VerseFragment20 playerFragment, String message){
       AppUtils.showMessage(playerFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label only exists in the portrait layout.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE){ playTextView = rootView.findViewById(R.id.playTextView); }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the chosen background. Values 1 to 3 pick their own drawable and
        // player colour, and any other value falls to back_4.
        int currentBack = preferences.getInt("Background", 1);
        if(preferences.getBoolean("IsNightMode", false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else if (currentBack == 1){chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));}
        else if (currentBack == 2){chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));}
        else if (currentBack == 3){chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));}
        else{chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));}
        // A range of 0 to 100 makes progress a percentage, which scheduleProgressUpdate and the
        // seek math both rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEight%2F8.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // A missing setting gives 1. Values 1 and 2 show the Devanagari verse with a translation
        // in that language, and any other value shows the romanised verse with English.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            // Landscape puts both half-verses on one line, while portrait breaks them with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("अभ्यासयोगयुक्तेन चेतसा नान्यगामिना | परमं पुरुषं दिव्यं याति पार्थानुचिन्तयन् ||८||");
            } else{ sanskritTextView.setText("अभ्यासयोगयुक्तेन चेतसा नान्यगामिना |\nपरमं पुरुषं दिव्यं याति पार्थानुचिन्तयन् ||८||"); }
            if(language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("हे पार्थ! अपने मन को विचलित किए बिना, इसे मेरे निरंतर स्मरण में रखकर, जो कोई भी मेरा ध्यान करता है, परमपिता परमात्मा का ध्यान करता है, वह निश्चित रूप से मुझे प्राप्त करता है।");
            }else{
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("हे पार्था ! आपले मन विचलित होऊ न देता, त्याला माझ्या निरंतर स्मरणामध्ये युक्त करून, माझे, परमपुरुषाचे जो ध्यान करतो, तो निश्चितपणे माझी प्राप्ती करतो.");
            }
        }else{
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("Play This Verse");
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritTextView.setText("abhyāsa-yoga-yuktena chetasā nānya-gāminā paramaṁ puruṣaṁ divyaṁ yāti pārthānuchintayan");
            }else{ sanskritTextView.setText("abhyāsa-yoga-yuktena chetasā nānya-gāminā\nparamaṁ puruṣaṁ divyaṁ yāti pārthānuchintayan"); }
            englishTextView.setText("With practice, O Parth, when you constantly engage the mind in remembering Me, the Supreme Divine Personality, without deviating, you will certainly attain Me.");
        }
        // With no player yet, loading and any auto-play are left to the timer, which runs 2000 ms
        // and ticks every 500 ms.
        if(player == null){
            countDownTimer = new ChapterEightAutoPlayTimer2(this, 2000, 500);
            countDownTimer.start();
        }
        // A player kept from an earlier view is passed through prepareMedia before its duration is
        // shown. Auto-play here also needs ChapterEightActivity to be on verse 8.
        if(player != null){
            prepareMedia();
            totalDurationView.setText(formatTime(player.getDuration()));
            if(preferences.getBoolean("IsAutoPlay", true)){
                if (ChapterEightActivity.currentVerse == 8) {
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a validated network the button still works while audio is playing, so a
                // pause is possible offline.
                if(isNetworkAvailable(getContext()) || (player != null && player.isPlaying())){
                    // The flag is flipped first and flipped back if no player can be obtained,
                    // leaving the UI state unchanged after a failed create.
                    playing = !playing;
                    // A first tap creates the player, and a tap after completion reloads the reset
                    // player through prepareMedia.
                    if(player == null) { player = MediaPlayer.create(getContext(), Uri.parse(audioUrl)); }
                    else if (playerIdle) { prepareMedia(); }
                    if (player == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(player.getDuration()));
                    if(playing) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }else{
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not the playing flag, decides between pause and
                    // start. Pausing removes the queued progress task so the loop stops.
                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressTask);
                        player.pause();
                    } else {
                        player.start();
                        scheduleProgressUpdate();
                    }
                    if(player != null) {
                        // On completion selectedItem in MainActivity is increased before the
                        // player is reset to idle.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }else{
                    // Falls back to a localised offline message, picked by the same language
                    // setting as the verse text.
                    if (preferences.getInt("SelectLanguage", 1) == 1)
                        showSnackbar(VerseFragment20.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (preferences.getInt("SelectLanguage", 1) == 2)
                        showSnackbar(VerseFragment20.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showSnackbar(VerseFragment20.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An idle player after a reset cannot seek, so touches are ignored until it is
                // prepared again.
                if (player != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, a 183,450 ms track at progress 40 gives 183450 / 100 =
                            // 1834 in integer math, then 1834 * 40 = 73,360 ms. Truncation can
                            // leave up to 99 ms short of the end at 100.
                            int playPosition = (player.getDuration() / 100) * seekBar.getProgress();
                            player.seekTo(playPosition);
                            currentTimeView.setText(formatTime(player.getCurrentPosition()));
                        }
                    });
                } return false;
            }
        }); return rootView;
    }
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (player != null && player.isPlaying()) onPlaybackComplete(player);
    }

   /**
    * Flips playing rather than setting it true, and calls start before the null check below. The
    * player must already exist and be prepared.
    */
   public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        scheduleProgressUpdate();
        if(player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }
    /**
     * Acts only when told the track finished and the player is not playing. It reloads
     * the source, rewinds and starts again.
     */
    public static void restartPlayback(boolean isFinished) {
        if(isFinished){
            if(player != null && !player.isPlaying()){
                prepareMedia();
                player.seekTo(0);
                startPlayback();
            }
        }
    }
    /**
     * Does nothing when no countdown was ever created.
     */
    public static void cancelTimer(){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }
    /**
     * Unlike the button's pause, this leaves the progress task queued. That task runs once more,
     * finds the player paused, and does not repost itself.
     */
    public static void pausePlayback(){
        if(player != null && player.isPlaying()){
            player.pause();
            playing = false;
            if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }
    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long milliseconds) {
        // For example, 3,725,000 ms gives 1 hour, a 125,000 ms remainder giving 2 minutes, and
        // 5,000 ms giving 5 seconds, so "1:2:05". Minutes are not zero-padded, and 65,000 ms gives
        // "1:05".
        int hours = (int) (milliseconds / (60 * 60 * 1000));
        // The cast applies to the remainder, which is below 3,600,000 and fits an int, before
        // dividing into minutes.
        int minutes = (int) (milliseconds % (60 * 60 * 1000)) / (60 * 1000);
        int seconds = (int) ((milliseconds % (60 * 1000)) / 1000);
        String hoursString = (hours > 0) ? AppUtils.concatIntString(hours, ":") : "";
        String secondsString = AppUtils.concatStringInt((seconds < 10) ? "0" : "", seconds);
        return AppUtils.concat(hoursString, minutes, ":", secondsString);
    }
    /**
     * Asks for a validated network, not just a connected one. With no active network the
     * capabilities are null and the result is false, and any exception, such as from a null
     * context, also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean hasCapability = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = cm.getActiveNetwork();
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
            hasCapability = (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) { e.printStackTrace(); } return hasCapability;
    }

    /**
     * prepare() loads the stream synchronously and blocks the calling thread until it is ready. On
     * an exception it is only printed, and playerIdle and the bar keep their old values.
     */
    public static void prepareMedia(){
        try {
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) { e.printStackTrace(); }
    }
    /**
     * reset() returns the player to idle, which is why the next tap calls prepareMedia before
     * playing. Progress updates stop because the queued update is removed.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressTask);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // This matches what formatTime(0) would give: no hours, 0 minutes and "00" seconds.
        currentTimeView.setText("0:00");
    }
    /**
     * Called right after start, it sets the first progress value and starts the 150 ms loop. Once
     * the player is paused, reset or finished, nothing is posted.
     */
    public static void scheduleProgressUpdate() {
        if (player.isPlaying()) {
            // Float division keeps the fraction, so 30,000 ms of 120,000 ms gives 25. Integer
            // division would stay 0 until the very end.
            int progress = (int) (((float) player.getCurrentPosition() / player.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressTask, 150);
        }
    }
}
