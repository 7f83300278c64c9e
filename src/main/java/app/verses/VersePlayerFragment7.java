/*
 * Shows one verse with its translation and a streaming audio player for it, picking the texts by a
 * stored language number and the layout by screen orientation. The player, its views and its flags
 * are static, so the static methods and the timer started from onCreateView all drive the same
 * player from outside any instance. A tap on the play button creates the player from the remote
 * URL on first use, toggles between start and pause, and keeps the seek bar moving through
 * progressRunnable and updateProgress. When a clip ends or the fragment pauses, onPlaybackComplete
 * resets the player and marks it idle, so the next play runs prepareMedia first.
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

import app.common.util.text.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment7 extends Fragment {

    public TextView sanskritVerseView;
    public TextView englishVerseView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer = null;
    /**
     * True only between onPlaybackComplete resetting the player and prepareMedia succeeding. While
     * it is true, the click handler prepares the player before starting it and seek touches are
     * ignored.
     */
    private static boolean playerIdle = false;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout fragmentLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    /**
     * Set in onCreateView and read both by prepareMedia and by the first MediaPlayer.create call,
     * so both load the same clip.
     */
    public static String  audioUrl = null;
    public int orientation;

    public static final Handler handler = new Handler();
    public static SharedPreferences preferences;

    /**
     * Runs 150 ms after each updateProgress call while audio plays. Because it calls
     * updateProgress again, the two form a polling loop that ends once the player stops or the
     * callback is removed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long time = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(time));
        }
    };


    /**
     * Tracks what the button shows, not the player itself. The click handler flips it before
     * acting and flips it back if the player cannot be created.
     */
    public static boolean isPlaying = false;

    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        MainActivity.currentFragmentName = "TodayVerseFragment";


        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);

        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation = this.getResources().getConfiguration().orientation;

        // In landscape the prompt view is not looked up, so playTextView keeps its earlier value.
        // That is why later code checks it for null or checks the orientation before touching it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE){

            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode wins over the stored number. Numbers 1 to 3 each pick their own drawable and
        // player color, and any other number, such as 0 or 7, falls to the fourth pair.
        int BackgroundNumber = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (BackgroundNumber == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (BackgroundNumber == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (BackgroundNumber == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

        }

        // Progress is kept as a percentage, so updateProgress and the seek handler both scale by
        // 100.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F25.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

         orientation = this.getResources().getConfiguration().orientation;

        int lang = preferences.getInt("SelectLanguage",1);

        // Language numbers 1 and 2 both show the Devanagari verse and differ only in the prompt
        // and the translation. Any other number shows the transliteration with the English
        // translation. Landscape puts the verse on one line, while portrait breaks it in two.
        if (lang != 1 && lang != 2){
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseView.setText("saktāḥ karmaṇyavidvānso yathā kurvanti bhārata kuryād vidvāns tathāsaktaśh chikīrṣhur loka-saṅgraham");
            }else {
                sanskritVerseView.setText("saktāḥ karmaṇyavidvānso yathā kurvanti bhārata\nkuryād vidvāns tathāsaktaśh chikīrṣhur loka-saṅgraham");
            }

         englishVerseView.setText("As ignorant people perform their duties with attachment to the results, O scion of Bharat, so should the wise act without attachment, for the sake of leading people on the right path.");

        }else {

                     if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                         sanskritVerseView.setText(" सक्ता: कर्मण्यविद्वांसो यथा कुर्वन्ति भारत | कुर्याद्विद्वांस्तथासक्तश्चिकीर्षुर्लोकसंग्रहम् ||२५||");
                     }else {
                         sanskritVerseView.setText(" सक्ता: कर्मण्यविद्वांसो यथा कुर्वन्ति भारत |\nकुर्याद्विद्वांस्तथासक्तश्चिकीर्षुर्लोकसंग्रहम् ||२५||");
                     }


            if (lang  == 1) {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView.setText("इस श्लोक को सुनें");

                englishVerseView.setText("जिस प्रकार अज्ञानी लोग अपने कर्मों को फलों की आसक्ति के साथ करते हैं, उसी प्रकार एक विद्वान व्यक्ति को भी अपने कर्मों को बिना लगाव के सही मार्ग पर ले जाने के लिए करना चाहिए।");

        }else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE){
            playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("ज्याप्रमाणे अज्ञानी लोक फळांच्या आसक्तीने आपले कर्म करतात त्याचप्रमाणे लोकांना योग्य मार्गावर नेण्याकरिता विद्वान मनुष्याने अनासक्त होऊन कर्म करावे. ");

            }
        }

            // With no player yet, a CountDownTimer of 2000 ms total with 500 ms ticks is started
            // with this fragment. It is kept in the static field so that cancelTimer and onPause
            // can stop it.
            if (mediaPlayer == null){

                countDownTimer = new ChapterThreeAutoPlay25Timer(this, 2000, 500);

                countDownTimer.start();
            }


        // A player left over from an earlier view is prepared again here. Auto-play starts only
        // when the preference is on (default true) and ChapterThreeActivity reports page 25.
        if (mediaPlayer!=null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 25) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The network check is skipped while audio is playing, so a user who has gone
                // offline can still pause.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    isPlaying = !isPlaying;

                    // MediaPlayer.create returns a prepared player or null. An idle player left by
                    // onPlaybackComplete needs prepareMedia instead before it can start.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {

                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The actual player state, not isPlaying, decides between pause and start.
                    // Pausing removes the pending progress callback so the seek bar stops polling.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on every tap. On completion it advances
                        // MainActivity.selectedItem by one and then resets through
                        // onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Shows the offline message in the stored language, falling back to English
                    // for numbers other than 1 and 2.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showMessage(VersePlayerFragment7.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(VersePlayerFragment7.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment7.this, "Please Connect to Internet..");
                }
            }
        });

        // Seeks the player to the position the seek bar was touched at
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Dividing before multiplying keeps the math in int. A 90000 ms clip
                            // at progress 40 gives 900 * 40 = 36000 ms, while a 1050 ms clip gives
                            // 10 per step, so progress 50 seeks to 500 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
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

    /**
     * Starts playback outside the click handler. It flips isPlaying, switches the button to pause,
     * starts the player and the progress loop, and installs the same completion listener a tap
     * does. The player must already be prepared.
     */
    static public void startPlayback(){
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    static public void restartPlayback(boolean isAutoPlay){
        if (isAutoPlay && mediaPlayer!=null){
            if (!mediaPlayer.isPlaying()){
                // This only runs with auto-play requested and the player idle, preparing
                // before rewinding to 0 and starting.
                prepareMedia();
                mediaPlayer.seekTo(0);

                startPlayback();
            }
        }
    }

    /**
     * Only stops the countdown, and does nothing when no timer was started.
     */
    static public void cancelTimer(){
        if (countDownTimer !=null){
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless audio is actually playing; then it pauses and restores the play icon and
     * prompt. Unlike a tap, it leaves the progress callback posted, but updateProgress stops
     * rescheduling once isPlaying() is false.
     */
    static public void pausePlayback(){
        if (mediaPlayer !=null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * For example, 65000 ms gives hours 0, minutes 1 and seconds 5, so AppUtils.join receives an
     * empty hour part, 1, ":" and 5 with a "0" prefix. 3725000 ms gives 1 hour, 2 minutes and 5
     * seconds, and the hour piece gets a ":" suffix.
     */
    static public String formatTime(long millis) {
        // Time conversion logic
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / 1000);
        return AppUtils.join(hours > 0 ? AppUtils.withSuffix(hours, ":") : "", minutes, ":", AppUtils.withPrefix(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * The seek bar is zeroed after every call that can throw. Every exception is only printed, so a
     * failed prepare leaves no message for the user.
     */
    static public void prepareMedia() {
        try {
            // setDataSource and prepare are valid only on a player in the idle state, which is
            // what onPlaybackComplete leaves behind. prepare blocks until the stream is ready.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Cleared only after prepare returns, so a thrown exception leaves the player marked
            // idle and the next tap tries again.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    static public void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to its idle state without releasing it, so prepareMedia reuses
        // the same instance.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The time label is reset by hand because the progress loop has just been stopped and will
        // not update it.
        currentTimeView.setText("0:00");
    }

    static public void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The cast to float avoids integer division: 45000 ms of 90000 ms gives 0.5 and
            // progress 50.
            float progressPercentage = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progressPercentage * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    static public void showMessage(VersePlayerFragment7 fragment, String s) {
        // Shows a notice of Snackbar short length, anchored to this fragment's root view and
        // layout id.
        AppUtils.showNotice(fragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    /**
     * Counts as online only when the active network reports validated internet access. No active
     * network, missing capabilities or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = cm.getActiveNetwork();
            NetworkCapabilities nwc = cm.getNetworkCapabilities(activeNetwork);
            if (nwc != null && nwc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isConnected;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending auto-play countdown and, if audio is playing, resets the player through
        // onPlaybackComplete. Leaving the screen therefore ends playback rather than pausing it.
        cancelTimer();

        if (mediaPlayer != null){
            if (mediaPlayer.isPlaying()){
                onPlaybackComplete(mediaPlayer);
            }
        }

    }
}
