/*
 * Shows one verse in Devanagari with a Hindi or Marathi meaning, or in transliteration with an
 * English meaning, over a background picked from preferences, with a player that streams the verse
 * audio. The MediaPlayer, the player views, the Handler and the state flags are static, so the
 * static helpers and timer classes can reach them. onCreateView binds these views, starts a short
 * countdown when no player exists yet, and wires the play button and seek bar. Playback runs from
 * start() through updateProgress and progressUpdater, which reposts itself every 150 ms, and ends
 * in onPlaybackComplete, which resets the player and marks it idle for the next prepareAudio.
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

import app.common.util.helpers.AppUtils;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment181 extends Fragment {
    public View rootView;
    public TextView sanskritText;
    public TextView englishText;
    /**
     * These views are static, so every onCreateView overwrites them with the newest layout's
     * views, and the static methods act on whichever fragment bound them last.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout backgroundLayout,playVerseLayout;
    public int orientation;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and false after prepareAudio succeeds;
     * while true the seek bar is ignored and the play button prepares the player again before
     * starting.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and elapsed time while the verse is playing
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Drives the play/pause icon and label; it is flipped on each click and in autoPlay, and
     * cleared in onPlaybackComplete.
     */
    public static boolean isVersePlaying = false;
    /**
     * Set only when onCreateView finds no player, and stopped by cancelTimer from onPause.
     */
    public static CountDownTimer countDownTimer = null;

    public static void showMessage(ChapterVersesFragment181 chapterVersesFragment181,String message){
        AppUtils.showMessage(chapterVersesFragment181.rootView, R.id.chaptersFragmentLayout, message,Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // Only on the today-verse path is MainActivity's chapter list hidden, so this view is not
        // drawn over it.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = this.getResources().getConfiguration().orientation;
        // playTextView is bound only in portrait; in landscape it keeps its earlier value, which
        // is why later uses check it for null or check the orientation.
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the chosen background; after that, values 1 to 3 choose a matching
        // pair, and any other stored value falls through to the fourth.
        int tempBackground = preferences.getInt("Background", 1);
        if(preferences.getBoolean("IsNightMode",false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (tempBackground == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (tempBackground == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (tempBackground == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is kept as a percentage, so updateProgress and the seek listener both scale by
        // 100.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterSixteen%2F10.mp3?alt=media&token=YOUR_TOKEN";
        orientation = this.getResources().getConfiguration().orientation;
        int selectLanguage = preferences.getInt("SelectLanguage",1);
        // Language 1 (the default) gives the Hindi meaning and 2 the Marathi one, both under the
        // Devanagari verse; any other value gives transliteration and English. Landscape puts the
        // verse on one line, and portrait breaks it in two.
        if(selectLanguage==1 || selectLanguage==2) {
            if(orientation==Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("कामामाश्रित्य दुष्पूरं दम्भमानमदान्विता: | मोहाद्गृहीत्वासद्ग्राहान्प्रवर्तन्तेऽशुचिव्रता: ||१०||");
            }
            else {
                sanskritText.setText("कामामाश्रित्य दुष्पूरं दम्भमानमदान्विता: |\nमोहाद्गृहीत्वासद्ग्राहान्प्रवर्तन्तेऽशुचिव्रता: ||१०||");
            }
            if(selectLanguage==1) {
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("जो कभी संतुष्ट न हो ऐसे काम की शरण लेकर गर्व, झूठी प्रतिष्ठा और शराब में डूबकर, मोहित हुए राक्षसी लोग, वे असंगत चीजों से आकर्षित होकर हमेशा अपवित्र कर्म करने में लगे रहते हैं। ");
            }
            else {
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("कधीही तृप्त न होणाऱ्या कामाचा आश्रय घेऊन गर्व, खोटी प्रतिष्ठा आणि मदामध्ये डुंबत, मोहित झालेले आसुरी लोक, अनित्य गोष्टींमुळे आकर्षित होऊन सदैव अशुचिर्भूत कर्म करण्यास व्रतस्थ झालेले असतात. ");
            }
        }
        else {
            if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
                playTextView.setText("Play This Verse");
            }
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("k\u0101mam \u0101\u015bhritya du\u1e63hp\u016bra\u1e41 dambha-m\u0101na-mad\u0101nvit\u0101\u1e25 moh\u0101d g\u1e5bih\u012btv\u0101sad-gr\u0101h\u0101n pravartante \u2019\u015bhuchi-vrat\u0101\u1e25");
            }
            else {
                sanskritText.setText("k\u0101mam \u0101\u015bhritya du\u1e63hp\u016bra\u1e41 dambha-m\u0101na-mad\u0101nvit\u0101\u1e25\nmoh\u0101d g\u1e5bih\u012btv\u0101sad-gr\u0101h\u0101n pravartante \u2019\u015bhuchi-vrat\u0101\u1e25");
            }
            englishText.setText("Harboring insatiable lust, full of hypocrisy, pride and arrogance, the demoniac cling to their false tenets. Thus illusioned, they are attracted to the impermanent and work with impure resolve.");
        }
        // With no player yet, a 2000 ms countdown with 500 ms ticks is started; it is cancelled in
        // onPause.
        if(mediaPlayer==null) {
            countDownTimer = new ChapterSixteenVerse10Timer(this,2000,500);
            countDownTimer.start();
        }
        // An existing player is the shared static one left by an earlier view, so it is prepared
        // again before its duration is shown.
        if(mediaPlayer!=null){
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play needs the IsAutoPlay preference, which defaults to true, and
            // ChapterSixteenActivity.currentVerse equal to 10.
            if(preferences.getBoolean("IsAutoPlay",true) && ChapterSixteenActivity.currentVerse==10){
                autoPlay();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network nothing is created or started, but a playing verse is paused;
                // otherwise only a message is shown.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists and flipped back if creation
                    // fails, so a failed create leaves the state as it was.
                    isVersePlaying = !isVersePlaying;
                    if (mediaPlayer==null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows the flag, while the branch below follows the player's real
                    // state, so pause and start stay tied to what the player is doing.
                    if (isVersePlaying) {
                        if(playTextView!=null){
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView!=null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on each click, so it always refers to the
                        // current static player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // A natural completion moves MainActivity.selectedItem on by one
                                // before resetting. Stopping through onPause does not.
                                MainActivity.selectedItem = (MainActivity.selectedItem) + 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }
                else {
                    int selectLanguage = preferences.getInt("SelectLanguage",1);
                    if(selectLanguage==1){
                        showMessage(ChapterVersesFragment181.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if(selectLanguage==2){
                        showMessage(ChapterVersesFragment181.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else {
                        showMessage(ChapterVersesFragment181.this,"Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when there is no player or it has been reset and not yet
                // prepared.
                if(mediaPlayer!=null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Seek bar runs 0..100, so one step is a hundredth of the duration
                            int playPosition = (int) ((mediaPlayer.getDuration() / 100) * sb.getProgress());
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the timer first keeps it from creating or starting a player after the fragment
        // has left the screen.
        cancelTimer();
        // Only a playing verse is reset here; a paused player keeps its position and its prepared
        // state.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Callers must make sure mediaPlayer is not null, since start() is called on it directly;
     * onCreateView checks this before calling. The flag is flipped rather than set, so it shows
     * playing only if it was false before.
     */
    public static void autoPlay(){
        isVersePlaying = !isVersePlaying;
        if(playTextView!=null){
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = (MainActivity.selectedItem) + 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelTimer(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into parts, for example 3,725,000 gives hours 1, minutes 2 and seconds
     * 5, and 65,000 gives hours 0, minutes 1 and seconds 5. Minutes are not padded.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        // Hours are shown only when present; seconds are padded to two digits
        return AppUtils.concat(hours > 0 ? AppUtils.appendSuffix(hours, ":") : "", minutes, ":", AppUtils.prependPrefix(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * setDataSource and a blocking prepare load the stream again after a reset; if either throws,
     * the stack trace is printed and playerIdle stays as it was.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"SetTextI18n"})
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if(playTextView!=null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The time text is set directly rather than through formatTime(0), which gives the same
        // minutes and padded seconds.
        currentTimeView.setText("0:00");
    }

    /**
     * Works with progressUpdater as a loop: while playing, each pass sets the bar and posts the
     * runnable again after 150 ms, which calls back here. The loop ends once the player stops or
     * removeCallbacks runs.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction, for example 30,000 of 120,000 ms gives 25. If the
            // duration is 0, the division gives NaN at position 0, which casts to 0, or Infinity
            // otherwise, which casts to Integer.MAX_VALUE.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports a connection only when the active network has the INTERNET capability; a missing
     * network, null capabilities or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
