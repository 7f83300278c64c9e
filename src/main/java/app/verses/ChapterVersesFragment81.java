/*
 * Shows one verse in Sanskrit with a translation picked by the stored language setting, themes the
 * screen from stored preferences, and drives one shared static MediaPlayer that streams the verse
 * audio. The player, its idle flag, the play toggle, the timer and the views the static helpers
 * touch are all static fields, so playVerse, cancelTimer and onPlaybackComplete can be called
 * without an instance. onCreateView binds the views and sets the text, then either starts the
 * autoplay timer when no player exists yet or prepares the existing one again and may play it.
 * While audio plays, updateProgress and progressRunnable repost each other every 150 ms to move
 * the seek bar and time label. Completion or pause goes through onPlaybackComplete, which resets
 * the player to idle, so the next play must call prepareMedia first.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment81 extends Fragment {
    public TextView sanskritText, englishText;
    public ConstraintLayout playVerseLayout,chaptersLayout;
    public View rootView;
    /**
     * Static so the static helpers can reach them; each onCreateView binds them again to the
     * newest layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView,totalDurationView,playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public int orientation;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player and drops its data source; prepareMedia
     * clears it. Seek touches are ignored while it is true.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which reposts this runnable only while the player is playing,
     * so the loop ends on its own after a pause; the time label is refreshed after that check.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * A UI toggle flipped on each play or pause rather than read from the player;
     * onPlaybackComplete puts it back to false.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer timer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is only looked up outside landscape, and every setText on it below checks
        // orientation the same way.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the background choice. Values 1 to 3 pick their own drawable and
        // colour, and any other value, such as 0 or 5, falls to the fourth pair.
        int background = preferences.getInt("Background", 1);
        if(preferences.getBoolean("IsNightMode",false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else if(background == 1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if(background == 2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if(background == 3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar works on a 0 to 100 percent scale, which both updateProgress and the seek
        // handler assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F27.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // 1 = Hindi, 2 = Marathi, anything else = English
        int language = preferences.getInt("SelectLanguage",1);
        // Any other stored value, for example 3, shows the transliteration and English text. The
        // default of 1 gives Hindi.
        if (language != 1 && language != 2) {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE)  playTextView.setText("Play This Verse");
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("vaktrāṇi te tvaramāṇā viśhanti danṣhṭrā-karālāni bhayānakāni kechid vilagnā daśhanāntareṣhu sandṛiśhyante chūrṇitair uttamāṅgaiḥ");
            }else
                sanskritText.setText("vaktrāṇi te tvaramāṇā viśhanti\ndanṣhṭrā-karālāni bhayānakāni\nkechid vilagnā daśhanāntareṣhu\nsandṛiśhyante chūrṇitair uttamāṅgaiḥ");
            englishText.setText("All are rushing headlong into your fearsome mouths. I see some with their heads smashed between your terrible teeth.");
        } else {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("वक्त्राणि ते त्वरमाणा विशन्ति दंष्ट्राकरालानि भयानकानि | केचिद्विलग्ना दशनान्तरेषु सन्दृश्यन्ते चूर्णितैरुत्तमाङ्गै: ||२७||");
            }else
                sanskritText.setText("वक्त्राणि ते त्वरमाणा विशन्ति\nदंष्ट्राकरालानि भयानकानि |\nकेचिद्विलग्ना दशनान्तरेषु\nसन्दृश्यन्ते चूर्णितैरुत्तमाङ्गै: ||२७||");
            // Both Hindi and Marathi use the Devanagari verse above; only the play label and the
            // translation differ.
            if(language == 1) {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE)  playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("यह सब तुरंत आपके भयानक मुंह में प्रवेश कर रहे है। मैं कुछ लोगों को आपके दांतों में फंसते हुए और उनके सिर कुचले हुए देख रहा हूं।");
            }
            else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE)  playTextView.setText("हा श्लोक ऐका");
                englishText.setText("हे सर्व तुमच्या भयंकर मुखात त्वरित प्रवेश करीत आहेत. काहीजण तुमच्या दातांमध्ये अडकून त्यांच्या मस्तकांचा चुराडा झाल्याचे मला दिसत आहे.");
            }
        }
        // Without a player, only the timer is started. With a shared player already present, it is
        // prepared again and plays automatically only if IsAutoPlay (default true) is set and
        // currentVerse is 27.
        if(mediaPlayer == null){
           // The timer gets this fragment, a 2000 ms total and a 500 ms interval; onPause cancels
           // it through cancelTimer.
           timer = new ChapterElevenVerse27AutoPlayTimer(this,2000,500);
           timer.start();
        }
        if(mediaPlayer != null) {
            // Any failure while setting the source or preparing is only logged by prepareMedia,
            // and the duration below is read either way.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                if(preferences.getBoolean("IsAutoPlay",true) && ChapterElevenActivity.currentVerse == 27)
                playVerse();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click only does something with a validated network, or when audio is already
                // playing, so a pause still works offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    // The toggle is flipped first and undone below if MediaPlayer.create returns
                    // null, which it does when it cannot create the player.
                    isPlaying = !isPlaying;
                    if(mediaPlayer == null) {
                        // create prepares the player itself, so this new instance needs no
                        // prepareMedia call.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }else if (playerIdle) prepareMedia();
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {if(playTextView != null) playTextView.setVisibility(View.INVISIBLE); playButton.setBackgroundResource(R.drawable.ic_pause);} else {if(playTextView != null) playTextView.setVisibility(View.VISIBLE); playButton.setBackgroundResource(R.drawable.ic_play);}
                    // Pausing or starting follows the player's real state, not the toggle.
                    // Removing the pending callback stops the progress loop, and updateProgress
                    // after start begins it.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if(mediaPlayer != null) {
                        // The listener is attached again on each click. On completion it moves
                        // MainActivity.selectedItem on by one, then resets the player and the UI.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem+1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }else{
                    int language = preferences.getInt("SelectLanguage",1);
                    if(language == 1) showMessage(ChapterVersesFragment81.this,"कृपया इंटरनेट से कनेक्ट करें");
                    else if(language == 2) showMessage(ChapterVersesFragment81.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(ChapterVersesFragment81.this,"Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // No seek while idle, since a reset player has no duration to scale against.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            int seekBy = ((SeekBar) v).getProgress();
                            int totalTime = mediaPlayer.getDuration();
                            // Integer maths divides before it multiplies, so the step is whole
                            // milliseconds: with a 61,250 ms track and the bar at 40, 612 × 40
                            // gives a seek to 24,480 ms.
                            int newTime = (totalTime / 100) * seekBy;
                            mediaPlayer.seekTo(newTime);
                            long currentTime = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentTime));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });
        return rootView;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Cancelling first keeps the timer from firing after the screen is left; audio that is
        // still playing is reset as if it had finished.
        cancelTimer();
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            onPlaybackComplete(mediaPlayer);
        }
    }
    /**
     * The snackbar is anchored on the chapters layout inside the given fragment's root view.
     */
    public static void showMessage(ChapterVersesFragment81 fragment, String message) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }
    /**
     * True only when the active network reports the VALIDATED capability. No active network, or
     * any exception such as a null context, gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        NetworkCapabilities capabilities = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Assumes a prepared, non-null player. It flips isPlaying rather than setting it, so it
     * expects the toggle to be false on entry.
     */
    public static void playVerse(){
        isPlaying = !isPlaying;
        if(playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if(mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem+1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }
    public static void cancelTimer(){
        if(timer != null){
            timer.cancel();
        }
    }
    public static String formatTime(long milliseconds) {
        // Worked through: 3,725,000 ms is 1 hour with 125,000 left, which is 2 minutes with 5,000
        // left, which is 5 seconds, giving "1:2:05". Minutes are never zero-padded, so 65,000 ms
        // gives "1:05" and 0 gives "0:00".
        int hours = (int) (milliseconds / 3600000);
        milliseconds %= 3600000;
        int minutes = (int) (milliseconds / 60000);
        milliseconds %= 60000;
        int seconds = (int) (milliseconds / 1000);
        String hoursString = (hours > 0) ? hours + ":" : "";
        String secondsString = (seconds < 10) ? "0" + seconds : String.valueOf(seconds);

        return hoursString + minutes + ":" + secondsString;
    }
    /**
     * Needs a player in the idle state, as left by reset. prepare is synchronous, so the calling
     * thread waits while the stream is opened. On failure the error is only printed and playerIdle
     * stays true.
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset drops the data source, which is why playerIdle is set and the next play goes
        // through prepareMedia. The parameter shadows the static field and is the player that gets
        // reset.
        mediaPlayer.reset();
        playerIdle = true;
        // The pending progress update is removed so the label and bar stay at zero after the reset
        // below.
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction: at 30,000 ms of 120,000 ms it gives 0.25, then 25
            // percent. Integer division would give 0 until the end.
            int progress = (int) ((mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            // Reposting only inside the playing check ends the 150 ms loop once playback stops.
            handler.postDelayed(progressRunnable, 150);
        }
    }
}
