/*
 * Shows one verse with its translation and plays its recitation from a remote audio address, with
 * a play/pause button, a percentage seek bar and elapsed and total time labels. onCreateView reads
 * theme, language and auto-play settings from shared preferences and binds the views into static
 * fields. Those fields, the single static MediaPlayer and the playerIdle and isVersePlaying flags
 * are shared by the click handler, the seek listener, the progress runnable and the static helpers
 * that other code can call. Once onPlaybackCompleted resets the player it is idle, and
 * prepareAudio must run before it can play again.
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
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.utils.AppUtils;

public class VersePlayerFragment22 extends Fragment {

    public View rootView;
    public TextView sanskritVerseView,englishVerseView;
    /**
     * These are static so the static playback helpers and the timer can reach them. Each onCreateView call
     * replaces the views with the latest inflated ones.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after the player has been reset and not yet prepared again; the click handler
     * re-prepares when it is set, and the seek listener ignores touches while it is set.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView,playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public int orientation;
    /**
     * A single handler for every instance, so removeCallbacks in any static helper stops the
     * progress loop started by any fragment.
     */
    public static final Handler handler = new Handler();
    /**
     * Together with updateProgress this forms a loop: updateProgress posts this runnable after 150
     * ms, and the runnable calls updateProgress again. The loop ends once the player stops playing
     * or the callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            String timeFormatted = formatTime(currentTime);
            currentTimeView.setText(timeFormatted);
        }
    };
    /**
     * Toggled on each play or pause request rather than read from the player, so the button icon
     * and prompt follow this flag.
     */
    public static boolean isVersePlaying = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Shows the message through the shared snackbar helper, anchored to the chapters layout inside
     * this fragment's root view.
     */
    public static void showMessage(VersePlayerFragment22 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // The chapter list is hidden only when the activity is showing today's verse.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);


        orientation = getResources().getConfiguration().orientation;

        // Only the portrait layout has the prompt view, so in landscape playTextView keeps
        // whatever an earlier portrait inflation stored, possibly null; that is why later uses
        // check for null or for orientation.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = (TextView) rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundSelected = preferences.getInt("Background", 1);
        boolean nightModeState = preferences.getBoolean("IsNightMode",false);

        // Night mode takes priority over the chosen background; the values 1 to 3 choose their own
        // pair, and any other value falls through to the fourth drawable and colour.
        if(nightModeState){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(backgroundSelected == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else  if(backgroundSelected== 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(backgroundSelected == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }



        // Progress is kept as a percentage, which both updateProgress and the seek math assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFive%2F7.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int languageChoice = preferences.getInt("SelectLanguage", 1);


        // Choices 1 and 2 show the verse in Devanagari, each with its own translation and prompt;
        // any other value shows the transliteration and the English text. Landscape puts the verse
        // on one line, portrait splits it at the half-verse.
        if (languageChoice == 1 || languageChoice==2) {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("योगयुक्तो विशुद्धात्मा विजितात्मा जितेन्द्रिय: | सर्वभूतात्मभूतात्मा कुर्वन्नपि न लिप्यते ||७||");

            else
                sanskritVerseView.setText("योगयुक्तो विशुद्धात्मा विजितात्मा जितेन्द्रिय: |\nसर्वभूतात्मभूतात्मा कुर्वन्नपि न लिप्यते ||७||");

            if (languageChoice == 1)
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishVerseView.setText("जो भक्ति कर्म करता है, वह शुद्ध आत्मा है और अपने मन और इंद्रियों को संयमित करता है वह सभी को प्रिय है और सभी से प्यार करता है। भले ही ऐसा व्यक्ति कर्म कर रहा हो, वह कभी बाध्य नहीं होता।\n");
            }
            else
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishVerseView.setText("जो भक्तिपूर्ण कर्म करतो, विशुद्ध आत्मा आहे आणि आपले मन व इंद्रिये संयमित करतो तो सर्वांना प्रिय असतो आणि सर्वजन त्याला प्रिय असतात. असा मनुष्य जरी कर्म करीत असला तरी तो कधीच बद्ध होत नाही.");

            }

        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("yoga-yukto viśhuddhātmā vijitātmā jitendriyaḥ sarva-bhūtātma-bhūtātmā kurvann api na lipyate");

            else
                sanskritVerseView.setText("yoga-yukto viśhuddhātmā vijitātmā jitendriyaḥ\nsarva-bhūtātma-bhūtātmā kurvann api na lipyate");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            englishVerseView.setText("The karm yogis, who are of purified intellect, and who control the mind and senses, see the Soul of all souls in every living being. Though performing all kinds of actions, they are never entangled.  ");
        }

        // With no player yet, an auto-play timer is created with 2000 and 500 and started; onPause
        // cancels it through cancelTimer.
        if (mediaPlayer == null)
        {
            countDownTimer = new ChapterFiveSection7AutoPlayTimer(VersePlayerFragment22.this, 2000, 500);
            countDownTimer.start();
        }

        // With an existing player, the total time label is filled from it, and playback starts at
        // once only if auto play is on (the default is true) and the activity's current verse is
        // 7.
        if (mediaPlayer != null) {
            prepareAudio();

            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay",true);

            if (isAutoPlay && ChapterFiveActivity.currentVerse == 7) {
                playVerse();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is accepted either when a validated network exists or, offline, when audio
                // is already playing, so the user can still pause.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped before the player is known to exist and flipped back if
                    // creation fails, so the icon is not changed for a player that could not be
                    // built.
                    isVersePlaying = !isVersePlaying;

                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareAudio();

                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon and prompt follow the new flag: pause icon and hidden prompt while
                    // playing, play icon and visible prompt otherwise.
                    if (isVersePlaying)
                    {
                        if(playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else
                    {
                        if(playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }


                    // The player's own state decides between pause and start; pausing also removes
                    // the pending progress update so the loop stops.
                    if (mediaPlayer.isPlaying())
                    {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    }
                    else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // On completion the activity's selected item is advanced before the player is
                    // reset and the controls return to their idle look.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mp);
                            }
                        });
                }
                else{

                    // With no network and nothing playing, the same language preference picks the
                    // message text, with choices 1, 2 and then any other value.
                    int languageChoice = preferences.getInt("SelectLanguage", 1);
                    if (languageChoice == 1)
                        showMessage(VersePlayerFragment22.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (languageChoice == 2)
                        showMessage(VersePlayerFragment22.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment22.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer!=null && !playerIdle) {
                    SeekBar sb = (SeekBar)v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, so the result is
                            // truncated; for a 95,450 ms clip at 40 percent it seeks to 954 × 40 =
                            // 38,160 ms.
                            int playPositionInMilli = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMilli);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false lets the seek bar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the auto-play timer; if audio is playing, it is handled like a
        // finished clip, so the player is reset and marked idle.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Assumes a prepared player: it flips the flag, shows the pause state, starts the player and
     * begins the progress loop. The completion listener set here does the same work as the one in
     * the click handler.
     */
    public static void playVerse(){

        isVersePlaying = !isVersePlaying;

        if(playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mp);
                }
            });
    }

    /**
     * The device counts as online only when the active network reports the validated capability;
     * no active network, missing capabilities or any exception thrown while checking all return
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {

            ConnectivityManager cm =
                    (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());

            if (nc != null) {
                connected = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return connected;
    }

    /**
     * Acts only with auto play on and an existing player that is not playing; it prepares again,
     * rewinds to the start and plays.
     */
    static public void resumePlayback(boolean isAutoPlay){


        if(isAutoPlay && mediaPlayer != null && !mediaPlayer.isPlaying()) {

            prepareAudio();
            mediaPlayer.seekTo(0);
            playVerse();
        }
    }

    public static void cancelTimer(){
        if(countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Pauses only if the player exists and is playing, then restores the play icon and prompt; the
     * progress loop ends on its own because updateProgress stops reposting.
     */
    public static void pausePlayback(){

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

            mediaPlayer.pause();
            isVersePlaying = false;
            if(playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }


    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long currentTime){
        // Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds; the hour part is left out
        // when it is zero, and seconds below 10 get a leading 0.
        int hours = (int) (currentTime/(1000 * 60 * 60));
        int minutes = (int) (currentTime % (1000*60*60)) / (1000*60);
        int seconds = (int) ((currentTime % (1000*60*60)) % (1000*60) / 1000);

        return AppUtils.concatParts(hours > 0 ? AppUtils.numberWithSuffix(hours,":")  : "",minutes,":",AppUtils.concatStrings((seconds<10) ? "0" : "",seconds));
    }


    /**
     * Reloads the audio address into the shared player, clears the idle flag and rewinds the bar;
     * any failure is printed and ignored, so the idle flag stays as it was.
     */
    static public void prepareAudio(){
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch(Exception e) {e.printStackTrace(); }
    }


    @SuppressLint("SetTextI18n")
    static public void onPlaybackCompleted(MediaPlayer completedPlayer){

        // Reset returns the player to its idle state, so it cannot play again until prepareAudio
        // has run; the flag records this for the click and seek handlers.
        completedPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if(playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }


    /**
     * Writes position over duration as a percentage, for example 30,000 of 120,000 ms gives 25,
     * and schedules the next update only while playing.
     */
    static public void updateProgress(){

        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration())
                    * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
