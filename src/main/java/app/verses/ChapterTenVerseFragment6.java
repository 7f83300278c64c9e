/*
 * Shows one verse with its meaning in the chosen language, plus a player for its remote audio,
 * themed by the stored night-mode and background settings. Playback state (the MediaPlayer, views,
 * idle flag and handler) lives in static fields, so the static methods and separate timer classes
 * act on one shared player. A new view either starts a delay timer when no player exists, or
 * reloads the existing player and may auto-play. The play button and startPlayback start the audio
 * and a progress loop. Completion or onPause resets the player to idle, and prepareAudio must run
 * before it plays again.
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

import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterTenVerseFragment6 extends Fragment {
    public TextView sanskritText, englishText;
    /**
     * These views are static so the static playback methods and timer classes can reach them. Each
     * onCreateView rebinds them to the newest view.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public View rootView;
    public ConstraintLayout chaptersLayout, playLayout;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * One player shared by every instance of this fragment; null until MediaPlayer.create
     * succeeds.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true after the reset in onPlaybackComplete. The player then needs prepareAudio before it
     * can play, and seek touches are ignored until then.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    public static String audioUrl;
    /**
     * Tracks what the play button shows, not the player's own state; the click handler flips it
     * before acting.
     */
    public static boolean isPlaying = false;
    public int orientation;
    public static SharedPreferences preferences;
    /**
     * Kept static so cancelTimer, called from onPause, can stop it.
     */
    public static CountDownTimer playTimer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText =  rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape the play label is not looked up, so playText keeps whatever it held before;
        // every later use checks orientation or null first.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) playText =  rootView.findViewById(R.id.playTextView);
        currentTimeText =  rootView.findViewById(R.id.currentTime);
        totalDurationText =  rootView.findViewById(R.id.totalDuration);
        seekBar =  rootView.findViewById(R.id.playSeekBar);
        playButton =  rootView.findViewById(R.id.playVerseButton);
        playLayout =  rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Stored statically so timers and static methods can read IsAutoPlay and SelectLanguage.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundInt = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the chosen background. Background values 1 to 3 pick their own
        // drawable and player colour, and any other value falls to the fourth set.
        if(isNightMode){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight)) ;
        } else {
            if (backgroundInt == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundInt == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundInt == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is kept as a percentage: updateProgress writes 0 to 100, and the seek listener
        // turns it back into milliseconds.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F23.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // SelectLanguage 1 or 2 shows the Devanagari verse with a Hindi or Marathi meaning; any
        // other value shows the romanized verse with English. Landscape puts each verse on one
        // line, while portrait splits it in two.
        int lang = preferences.getInt("SelectLanguage", 1);
        if (lang == 1 || lang == 2) {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("रुद्राणां शङ्करश्चास्मि वित्तेशो यक्षरक्षसाम् | वसूनां पावकश्चास्मि मेरु: शिखरिणामहम् ||२३||");
            else sanskritText.setText("रुद्राणां शङ्करश्चास्मि वित्तेशो यक्षरक्षसाम् |\nवसूनां पावकश्चास्मि मेरु: शिखरिणामहम् ||२३||");
            if(lang == 1){
                if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("सभी रुद्रों में मैं शंकर हूँ, यक्ष और राक्षसों में मैं कुबेर हूँ, वसु में मैं अग्नि हूँ, और सभी पर्वतों में मैं मेरु हूँ।");
            }
            else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("सर्व रुद्रांमध्ये शंकर मी आहे, यक्ष आणि राक्षसांमध्ये कुबेर मी आहे, वसूंमध्ये अग्नी मी आहे, आणि सर्व पर्वतांमध्ये मेरू मी आहे.");
            }
        } else {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("rudrāṇāṁ śhaṅkaraśh chāsmi vitteśho yakṣha-rakṣhasām vasūnāṁ pāvakaśh chāsmi meruḥ śhikhariṇām aham");
            else sanskritText.setText("rudrāṇāṁ śhaṅkaraśh chāsmi vitteśho yakṣha-rakṣhasām\nvasūnāṁ pāvakaśh chāsmi meruḥ śhikhariṇām aham");
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("Play This Verse");
            englishText.setText("Amongst the Rudras know me to be Shankar; amongst the demons I am Kuber. I am Agni amongst the Vasus and Meru amongst the mountains.");
        }
        // With no shared player yet, a 2000 ms timer with 500 ms ticks is started; onPause cancels it
        // through cancelTimer.
        if(mediaPlayer == null){
            playTimer = new AutoPlayTimer21(this,2000, 500);
            playTimer.start();
        }
        // An existing player is loaded again before its duration is read. Auto-play starts only
        // when currentVerse is 23, the number of this verse and its audio file.
        if(mediaPlayer != null){
            prepareAudio();
            long duration = mediaPlayer.getDuration();
            totalDurationText.setText(formatTime(duration));
            if(preferences.getBoolean("IsAutoPlay",true)){
                if(ChapterTenActivity.currentVerse == 23){
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the click still proceeds when the player is already playing,
                // so pausing works offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    // Flipped first so the icon below matches the intended state, and flipped back
                    // if no player can be made.
                    isPlaying = !isPlaying;
                    if(mediaPlayer == null){
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    long duration = mediaPlayer.getDuration();
                    totalDurationText.setText(formatTime(duration));
                    if (isPlaying) {
                        if(playText!=null) playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playText!=null) playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pause or start is chosen from the player's own state rather than from
                    // isPlaying.
                    if (mediaPlayer.isPlaying()) {
                        // Removing progressUpdater halts the 150 ms refresh loop while paused.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if(mediaPlayer!=null){
                        // The listener is set again on each click. On completion selectedItem
                        // rises by one before the player is reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }else{
                    // The offline message follows SelectLanguage, with English for any value other
                    // than 1 or 2.
                    int lang = preferences.getInt("SelectLanguage", 1);
                    if(lang == 1) showMessage(ChapterTenVerseFragment6.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(lang==2) showMessage(ChapterTenVerseFragment6.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(ChapterTenVerseFragment6.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when there is no player, or when it has been reset and not
                // yet loaded.
                if(mediaPlayer!=null && !playerIdle){
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 before multiplying, so the remainder is
                            // dropped: 61,250 ms at 50 gives 612 * 50 = 30,600 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return  rootView;
    }

    /**
     * Assumes mediaPlayer is non-null and prepared; callers check first. isPlaying is flipped
     * here, not set to true.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if(playText!=null) playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if(mediaPlayer!=null){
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
     * Uses rootView, so it only works once onCreateView has run.
     */
    public static void showMessage(ChapterTenVerseFragment6 fragment, String message){
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the timer first keeps a pending auto-play from firing after the pause; a
        // playing verse is then stopped and reset.
        cancelTimer();
        if(mediaPlayer!=null){
            if(mediaPlayer.isPlaying()) onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Does nothing when no timer was ever started.
     */
    public static void cancelTimer(){
        if(playTimer!=null) playTimer.cancel();
    }

    /**
     * For 3,725,000 ms, hours is 1, minutes 2 and seconds 5. Seconds under 10 get a "0" piece in
     * front, minutes get none, and the hours piece is empty when hours is 0.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return AppUtils.join((hours > 0) ? AppUtils.joinIntString(hours, ":") : "", minutes, ":", AppUtils.joinStringInt((seconds < 10) ? "0" : "", seconds));
    }

    /**
     * Progress is zeroed only on success. prepare() is synchronous, so this blocks the calling
     * thread until the remote audio is ready; errors are only printed.
     */
    public static void prepareAudio() {
        try {
            // setDataSource needs the idle state that the reset in onPlaybackComplete leaves,
            // which is what playerIdle marks.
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
        // reset returns the player to idle without releasing it, so prepareAudio later loads the
        // same object again.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playText!=null) playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Calls updateProgress first, which reposts this runnable while playing, then shows the
     * position. The loop ends once the player stops or the callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentDuration));
        }
    };

    // Seek bar holds playback progress in percent; refreshed every 150 ms while playing.
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // At 15,000 ms of 60,000 ms the bar shows 25; the float cast keeps the ratio from
            // truncating to 0.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Requires the active network to report validated internet. Missing capabilities, or any
     * exception such as one from a null context, gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) ;
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return (networkCapabilities!=null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
