/*
 * Shows one verse (the Sanskrit text and a translation, picked from a stored language setting and
 * the screen orientation) together with an audio bar that streams its recitation. The player, the
 * bar views, the handler and the play flags are static, so the static methods and the autoplay
 * timer all act on one shared player. A tap on play creates or reloads the player and toggles
 * between start and pause. While audio plays, updateProgress and progressUpdater repost each other
 * to move the bar. Completion, or leaving the screen while playing, goes through
 * onPlaybackComplete, which resets the player and marks it idle, so the next tap calls prepare()
 * to load the source again.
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
import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

@SuppressWarnings("ConstantConditions")
public class VersePlayerFragment108 extends Fragment {
    /**
     * One player shared by every instance; it stays null until the first successful play, and
     * onPlaybackComplete resets it rather than releasing it, so afterwards it stays non-null.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true after a reset and back to false by a successful prepare(); while it is true,
     * touches on the seek bar are ignored and the play button reloads the source first.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again after 150 ms while audio is
     * playing, so the bar and the elapsed time refresh until pause or completion removes the
     * callback.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Update the elapsed time
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };
    /**
     * Holds the state the button shows, and is flipped on each tap instead of being read back from
     * the player.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public TextView sanskritText, englishText;
    public ConstraintLayout playLayout;
    public View rootView;
    public ConstraintLayout contentLayout;
    public int orientation;

    /**
     * Anchored to a view inside rootView, so it only works after onCreateView has inflated the
     * layout.
     */
    public static void showMessage(VersePlayerFragment108 verseFragment, String message) {
        Snackbar.make(verseFragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Builds the screen in a fixed order: views, then colours from preferences, then verse text,
     * then the player (autoplay timer or immediate start), then the listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The landscape layout has no play label, so the field is left unassigned there.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the theme; otherwise Background values 1 to 3 choose their own
        // backdrop and player colour, and any other value falls to the fourth pair.
        int background = preferences.getInt("Background", 1);
        if(preferences.getBoolean("IsNightMode",false)){
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else{
            if(background == 1){
                contentLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }else if(background == 2){
                contentLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }else if(background == 3){
                contentLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }else{
                contentLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // A range of 0 to 100 makes the progress a percentage of the track, which the seek and
        // update code both rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwelve%2F7.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        int currentOrientation;
        currentOrientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with their own prompt and translation; any
        // other value shows the transliteration with English.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        String sanskrit, english;
        if (selectLanguage == 1 || selectLanguage == 2) {
            // In landscape the two halves of the verse stay on one line; otherwise a line break
            // splits them.
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskrit = "तेषामहं समुद्धर्ता मृत्युसंसारसागरात् | भवामि नचिरात्पार्थ मय्यावेशितचेतसाम् ||७||";
            } else {
                sanskrit = "तेषामहं समुद्धर्ता मृत्युसंसारसागरात् |\nभवामि नचिरात्पार्थ मय्यावेशितचेतसाम् ||७||";
            }
            sanskritText.setText(sanskrit);
            if(selectLanguage == 1){
                if(currentOrientation != Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("इस श्लोक को सुनें");
                }
                english = "उनका, हे पार्थ, मैं जल्दी से जन्ममृत्यु संसार सागर से उद्धार करता हूं।";
            }else{
                if(currentOrientation != Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("हा श्लोक ऐका");
                }
                english = "त्यांचा, हे पार्था, मी जन्ममृत्युरूपी संसारसागरातून त्वरित उद्धार करतो. ";
            }
        } else {
            if (currentOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskrit = "teṣhām ahaṁ samuddhartā mṛityu-saṁsāra-sāgarāt " +
                        "bhavāmi na chirāt pārtha mayy āveśhita-chetasām";
            } else {
                sanskrit = "teṣhām ahaṁ samuddhartā mṛityu-saṁsāra-sāgarāt" +
                        "\nbhavāmi na chirāt pārtha mayy āveśhita-chetasām";
            }
            sanskritText.setText(sanskrit);

            english = "O Parth, " +
                    "I swiftly deliver them from the ocean of birth and death, for their consciousness is united with Me.";
        }
        englishText.setText(english);
        // With no player yet, a 2000 ms timer ticking every 500 ms is started; it is cancelled in
        // onPause.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwelveAutoPlay7Timer(this, 2000, 500);
            countDownTimer.start();
        }
        // A player that already exists is reloaded here, and it starts at once only when autoplay
        // is on (the default) and the current verse in ChapterTwelveActivity is 7.
        if (mediaPlayer != null) {
            prepare();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPaly = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPaly && ChapterTwelveActivity.currentVerse == 7) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean connection = isNetworkAvailable(getContext());
                // Starting needs a validated network, but a tap on a playing player is still
                // accepted offline so it can be paused.
                if (connection || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back below if no player could be
                    // built, so the icon and the flag stay in step.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares the stream synchronously and returns null on
                        // failure, which the next check handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepare();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's own state decides between pause and start, while the icon
                    // follows isPlaying.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the shared selection index in MainActivity is advanced
                        // before the player is reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }else{
                    // The offline message follows the same language setting as the verse text.
                    int language = preferences.getInt("SelectLanguage",1);
                    if(language == 1){
                        showMessage(VersePlayerFragment108.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }else if (language == 2){
                        showMessage(VersePlayerFragment108.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else{
                        showMessage(VersePlayerFragment108.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking only makes sense with a loaded source, so touches on a missing or idle
                // player are ignored.
                if (null != mediaPlayer && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Whole-number division of the duration comes first: with a duration
                            // of 200,000 ms and progress 25, 2,000 × 25 gives a seek to 50,000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            // Update current time text view.
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, so its thumb still
                // moves.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending autoplay timer so it does not act after the screen is left.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Leaving while audio plays resets the player, but a paused player keeps its
                // position.
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Assumes a prepared, non-null player and isPlaying false; it starts the audio, shows the
     * pause icon and starts the progress loop.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Drops the hour part when it is zero and pads seconds to two digits: 65,000 ms gives "1:05"
     * and 9,000 ms gives "0:09".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return ((hours > 0) ? String.valueOf(hours) + ":" : "") + String.valueOf(minutes) + ":" + ((seconds < 10) ? "0" : "") + String.valueOf(seconds);
    }

    /**
     * Valid only on a player in its idle state; the synchronous prepare blocks the calling thread
     * while the stream loads, and on any exception the trace is printed and playerIdle stays true.
     */
    public static void prepare() {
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset puts the player back in its idle state without freeing it, so prepare() can load
        // the source again on the next tap.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Float division keeps short positions from rounding to zero: 30,000 ms of 120,000 ms gives
     * 0.25 × 100, which is 25. Reposting happens only while playing, so the loop ends on its own
     * once playback stops.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports true only when the active network has been validated; any exception while asking
     * leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
