/*
 * Shows one verse with a translation picked by the stored language setting, themes the screen from
 * stored night-mode and background settings, and plays the verse's audio from a remote source. The
 * player, playback views, flags and handler are static, so the play button, the seek bar, the
 * lifecycle callbacks and the public static methods all work on one shared player without needing
 * an instance. A new view with no player starts a countdown timer; a new view with an existing
 * player loads it again and may start playback on its own. While audio plays, updateProgress posts
 * a runnable every 150 ms that moves the bar and time label. resetPlayer stops that loop and marks
 * the player idle, so the next play loads the source again.
 */
package app.verses;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment274 extends Fragment {

    public static SharedPreferences preferences;
    public int orientation;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;

    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer after reset() and cleared by prepareAudio only after prepare succeeds;
     * while true the player has no data source, so the play button loads it before starting and
     * seek touches are ignored.
     */
    private static boolean playerIdle = false;
    public TextView sanskritTextView;
    public TextView englishTextView;
    public View rootView;
    public static String audioUrl;
    /**
     * Built without a looper argument, so it uses the looper of the thread that first initializes
     * this class; all progress callbacks are posted to and removed from it.
     */
    public static final Handler handler = new Handler();

    /**
     * Assumes mediaPlayer is non-null; updateProgress posts this runnable again while the player
     * is playing, which turns one start into a repeating loop.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Tracks the state the button shows and is toggled rather than read from the player;
     * resetPlayer and pausePlayback force it to false.
     */
    public static boolean isPlaying = false;
    public ConstraintLayout playLayout;
    public ConstraintLayout chaptersLayout;

    /**
     * Kept static so cancelCountDown can stop it from onPause; stays null until a view is created
     * while no player exists.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment,
                container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today's-verse mode the activity's chapter list is hidden, and nothing here shows it
        // again.
        if(MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        
        //Creating Verse Text Views
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        //Creating Views for Verse Playback
        orientation = getResources().getConfiguration().orientation;

        // The play label is only looked up outside landscape; later uses are guarded by an
        // orientation check or a null check.
        if(orientation != ORIENTATION_LANDSCAPE) playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        //Initializing SharedPreferences
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        //Setting Background and Player Colour According to Night Mode and Selected Background
        int background = preferences.getInt("Background",1);

        // Night mode overrides the background choice; otherwise values 1 to 3 pick matching
        // drawables and player colours, and any other value falls back to the fourth set.
        if(preferences.getBoolean("IsNightMode", false)){

            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        }else{

            if(background == 1){
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

            }else if(background == 2){
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

            }else if(background == 3){
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

            }else{
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

            }

        }

        // The bar works in percent from 0 to 100; updateProgress and the seek listener convert
        // between percent and milliseconds using this scale.
        playSeekBar.setMax(100);

        // Static because both prepareAudio and the play button read it when they load the player.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterThree%2F41.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);

        // Values 1 and 2 show the Devanagari verse, on one row joined by a bar in landscape and on
        // two lines otherwise, each with its own translation and label; any other value shows the
        // romanized verse with an English translation.
        if(language == 1 || language == 2){

            if(orientation == ORIENTATION_LANDSCAPE) sanskritTextView.setText("तस्मात्त्वमिन्द्रियाण्यादौ नियम्य भरतर्षभ | " + "पाप्मानं प्रजहि ह्येनं ज्ञानविज्ञाननाशनम् ||४१||");
            else sanskritTextView.setText("तस्मात्त्वमिन्द्रियाण्यादौ नियम्य भरतर्षभ |\n" + "पाप्मानं प्रजहि ह्येनं ज्ञानविज्ञाननाशनम् ||४१||");

            if(language == 1) {
                if (orientation != ORIENTATION_LANDSCAPE) playTextView.setText("इस श्लोक को सुनें");

                englishTextView.setText("तो हे भरतर्षभ अर्जुन! इंद्रियों को नियंत्रित करके शुरू से ही पाप के इस महान प्रतीक ( काम ) को नियंत्रित करो और इस काम का वध करो जो आत्म-ज्ञान के ज्ञान को नष्ट कर देता है।");
            } else {
                if (orientation != ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");

                englishTextView.setText("म्हणून हे भरतर्षभ अर्जुन ! इंद्रियांचे नियमन करून पापाच्या या महान प्रतीकाचा ( काम ) प्रारंभीच निग्रह कर आणि आत्मसाक्षात्काराच्या ज्ञानाचा विनाश करणाऱ्या या कामाचा वध कर.");
            }

        }else{

            if(orientation == ORIENTATION_LANDSCAPE) sanskritTextView.setText("tasmāt tvam indriyāṇyādau niyamya bharatarṣabha pāpmānaṁ prajahi hyenaṁ jñāna-vijñāna-nāśhanam");
            else sanskritTextView.setText("tasmāt tvam indriyāṇyādau niyamya bharatarṣabha\n" + "pāpmānaṁ prajahi hyenaṁ jñāna-vijñāna-nāśhanam");

            if(orientation != ORIENTATION_LANDSCAPE) playTextView.setText("Play This Verse");

            englishTextView.setText("Therefore, O best of the Bharatas, in the very beginning bring the senses under control and slay this enemy called desire, which is the embodiment of sin and destroys knowledge and realization.");
        }

        //Starting Count Down Timer if MediaPlayer is Not Yet Created
        if(mediaPlayer == null) {
            // The timer is only started when no player exists yet. It runs for 2000 ms with 500 ms
            // ticks and is cancelled in onPause through cancelCountDown.
            countDownTimer = new ChapterThreeVerse41Timer(ChapterVersesFragment274.this, 2000, 500);
            countDownTimer.start();
        }

        //Preparing Audio Again if MediaPlayer Already Exists
        if(mediaPlayer != null){
            // A player left over from an earlier view is loaded again from the stored source
            // before its duration is shown.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);

            // Autoplay defaults to on and only fires when the hosting activity's current page is
            // 41.
            if(autoPlay && ChapterThreeActivity.currentPage == 41) startPlayback();
        }

        playButton.setOnClickListener(v -> {

            // A tap needs a validated network, except that an already playing player can still be
            // paused offline.
            if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                // The intended state flips first; if no player can be obtained below, the flip is
                // undone and the tap has no effect.
                isPlaying = !isPlaying;

                // MediaPlayer.create returns a prepared player or null on failure; an existing
                // player that resetPlayer left idle is loaded again instead.
                if (mediaPlayer == null) mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                else if (playerIdle) prepareAudio();

                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                if (isPlaying) {
                    if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // The player's real state decides between pausing and starting. Pausing removes
                // pending progress callbacks so the loop stops, and starting restarts it.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {

                    // On completion the shared selected-item counter advances and the player is
                    // reset to idle, so the next tap loads the source again.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;
                            resetPlayer(mp);
                        }
                    });
                }

            }else{
                // The offline message follows the same language setting as the verse text.
                int language1 = preferences.getInt("SelectLanguage", 1);
                if(language1 == 1) showSnackbar(ChapterVersesFragment274.this, "कृपया इंटरनेट से कनेक्ट करें");
                else if(language1 == 2) showSnackbar(ChapterVersesFragment274.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else showSnackbar(ChapterVersesFragment274.this, "Please Connect to Internet..");
            }

        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches are ignored until a player exists and has a data source; returning false
                // lets the bar handle the drag itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division turns percent back into milliseconds: a duration of
                            // 120500 gives a step of 1205, so progress 50 seeks to 60250 ms.
                            int incrementValue = mediaPlayer.getDuration() / 100;
                            int progress1 = seekBar.getProgress();
                            int newTime = progress1 * incrementValue;
                            mediaPlayer.seekTo(newTime);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                return false;
            }
        });

        return  rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // A pending timer is stopped and a playing player is reset when the fragment leaves the
        // foreground; a paused player is kept as is.
        cancelCountDown();

        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }

    }

    /**
     * Needs rootView to have been set by onCreateView, since the message is anchored to that
     * view's layout.
     */
    public static void showSnackbar(ChapterVersesFragment274 chapterVersesFragment274, String message) {
        AppUtils.showMessage(chapterVersesFragment274.rootView,
                R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Expects a non-null, prepared player. The flag is toggled, so it ends up true only if it was
     * false before the call.
     */
    public static void startPlayback(){

        isPlaying = !isPlaying;

        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        // The player must start before updateProgress, because that method only schedules the loop
        // when the player reports that it is playing.
        mediaPlayer.start();

        updateProgress();

        if(mediaPlayer != null){
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }

    }

    /**
     * Re-prepares and rewinds only when the player exists and is idle. A playing verse is left
     * alone.
     */
    public static void replayIfNeeded(boolean shouldReplay) {

        if (shouldReplay && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareAudio();

            // Rewinds so that a replay starts from the beginning even after a pause partway
            // through.
            mediaPlayer.seekTo(0);

            startPlayback();
        }
    }

    public static void cancelCountDown(){
        if(countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Leaves any posted progress callback in place; it runs once more, sees that the player is
     * paused and does not post itself again.
     */
    public static void pausePlayback(){

        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }

    }

    /**
     * Only seconds are zero-padded and hours appear only when nonzero: 65000 gives 1:05, and
     * 3723000 gives 1:2:03.
     */
    public static String formatTime(long milliseconds) {

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * The seek bar is zeroed after preparing, so it keeps its value if preparing fails. Failures
     * are only printed, and prepare() blocks the calling thread until the source is ready.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // A failed load keeps the player marked idle, so the next tap tries to load it again.
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset() drops the data source, which is why the player is marked idle and the progress
        // loop is removed before the controls return to their stopped look.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime(0) returns.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {

        // Rescheduling happens only while playing, so the loop ends by itself after a pause. For
        // example, 30000 of 120000 ms gives 25 percent; the float cast keeps the ratio from
        // truncating to 0.
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }

    }

    /**
     * True only when the active network is validated; a missing network, null capabilities, or any
     * exception such as from a null context yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            result = capabilities != null &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
