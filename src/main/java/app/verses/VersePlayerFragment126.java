/*
 * Plays one verse's audio and shows its text, styling the screen from shared preferences.
 * onCreateView binds the views into static fields, sets background and localized text, then either
 * starts a timer when no player exists or prepares the shared static MediaPlayer and may auto-play
 * it. The play button creates or re-prepares the player and toggles between start and pause, while
 * progressRunnable and updateProgress move the seek bar every 150 ms during playback.
 * onPlaybackComplete resets player and controls to idle and sets playerIdle, so the next play
 * loads the data source again; onPause cancels the timer and does the same reset if audio is
 * playing.
 */
package app.verses;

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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class VersePlayerFragment126 extends Fragment {
    public int orientation;
    public static MediaPlayer mediaPlayer;
    /**
     * True after the player has been reset by onPlaybackComplete and until prepareMedia succeeds;
     * while true the play click re-prepares and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    public View fragmentView;
    public TextView sanskritTextView, englishTextView;
    /**
     * Together with updateProgress this forms a loop: updateProgress posts this runnable 150 ms
     * ahead, and the runnable calls updateProgress again, which stops reposting once the player is
     * no longer playing.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    // Shows a short message on the chapters layout
    public static void showSnackbar(VersePlayerFragment126 fragment, String text){
        // Needs fragmentView, so it only works after onCreateView has run.
        AppUtils.showSnackbar(fragment.fragmentView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }

    /**
     * A UI-side flag flipped by the play click and by autoPlay; the actual pause-or-start choice
     * on a click is made from mediaPlayer.isPlaying().
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView (LayoutInflater inflater,
                   ViewGroup container,
                   Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        fragmentView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView = fragmentView.findViewById(R.id.sanskritVerseText);
        englishTextView = fragmentView.findViewById(R.id.englishVerseText);
        // playTextView is looked up only outside landscape; in landscape the static field keeps
        // whatever it held before, which is why later uses check orientation or null.
        if ((orientation = getResources().getConfiguration().orientation) != Configuration.ORIENTATION_LANDSCAPE){
            playTextView = fragmentView.findViewById(R.id.playTextView);
        }
        currentTimeView = (TextView) fragmentView.findViewById(R.id.currentTime);
        totalDurationView = fragmentView.findViewById(R.id.totalDuration);
        seekBar = fragmentView.findViewById(R.id.playSeekBar);
        playButton = fragmentView.findViewById(R.id.playVerseButton);

        playVerseLayout = fragmentView.findViewById(R.id.playVerseLayout);
        playVerseLayout = fragmentView.findViewById(R.id.playVerseLayout);
        chaptersLayout = fragmentView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        // Background values 1 to 3 pick their own drawable and player colour, any other value
        // falls to the fourth set, and night mode overrides all of them.
        int back = preferences.getInt("Background",1);
        if (preferences.getBoolean("IsNightMode",false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else if (back == 1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if (back == 2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if (back == 3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // With a maximum of 100 the bar's progress is a percentage of the track, which both
        // updateProgress and the seek listener rely on.
        seekBar.setMax(100);

        audioUrl =
                "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET"
                        + "/o/ChapterSeventeen%2F16.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        //Localizing
        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 share the Devanagari verse and differ only in the translation and play
        // prompt; any other value uses the romanized verse with English text.
        int lang = preferences.getInt("SelectLanguage",1);
        if (lang == 1 || lang == 2){
            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritTextView.setText("मन: प्रसाद: सौम्यत्वं मौनमात्मविनिग्रह: | भावसंशुद्धिरित"
                        + "्येतत्तपो मानसमुच्यते ||१६||");
            }else {
                sanskritTextView.setText("मन: प्रसाद: सौम्यत्वं मौनमात्मविनिग्रह: |\nभावसंशुद्धिरित"
                        + "्येतत्तपो मानसमुच्यते ||१६||");
            }
            if (lang == 1){
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("और संतोष, सरलता, गंभीरता, आत्म-नियंत्रण और मन की पवित्रता " +
                        "ये मानसिक तप हैं।");
            }else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("आणि समाधान, सरळपणा, गांभीर्य, आत्मसंयम आणि भावशुद्धी हे " +
                        "मानसिक तप आहेत.");
            }
        }else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritTextView.setText("manaḥ-prasādaḥ saumyatvaṁ maunam ātma-vinigrahaḥ " +
                        "bhāva-sanśhuddhir ity etat tapo mānasam uchyate");
            }else {
                sanskritTextView.setText("manaḥ-prasādaḥ saumyatvaṁ maunam ātma-vinigrahaḥ\n" +
                        "bhāva-sanśhuddhir ity etat tapo mānasam uchyate");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishTextView.setText("Serenity of thought, gentleness, silence, self-control, and purity of purpose—all these are declared as the austerity of the mind.");
        }


        //Localizing Complete

        if (mediaPlayer == null){
            // Started only when no player exists yet; onPause cancels it through cancelTimer.
            countDownTimer = new AutoPlayTimer162(this,2000,500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            // Reuses the player left by an earlier fragment; setDataSource needs the reset state
            // that onPlaybackComplete leaves, and any exception is caught inside prepareMedia.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play defaults to on and runs only when the activity's current verse is 16.
            if (preferences.getBoolean("IsAutoPlay",true)) {
                if (ChapterSeventeenActivity.currentVerse == 16) {
                    autoPlay();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Offline, a click still goes through while audio is playing, so pausing works
                // without a network; otherwise a snackbar in the chosen language is shown.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before creation so it can be flipped back if
                    // MediaPlayer.create returns null on failure.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The pause path removes pending progress updates so the bar stops; the start
                    // path restarts the update loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set on every click; the latest one replaces any earlier
                        // listener on the shared player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion (MediaPlayer mp) {
                                // Only a natural end of playback counts toward versesPlayed; onPause
                                // resets the player without counting.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }else {
                    int lang = preferences.getInt("SelectLanguage",1);
                    if(lang == 1){
                        showSnackbar(VersePlayerFragment126.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }else if(lang == 2){
                        showSnackbar(VersePlayerFragment126.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else {
                        showSnackbar(VersePlayerFragment126.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch (View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            int seekValue = ((SeekBar) v).getProgress();
                            int duration = mediaPlayer.getDuration();
                            // Example: duration 61234 ms and progress 50 give (61234 / 100) * 50 =
                            // 612 * 50 = 30600 ms, since the division is integer division.
                            int seekTo = (duration / 100) * seekValue;
                            mediaPlayer.seekTo(seekTo);
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return fragmentView;
    }
    public ConstraintLayout playVerseLayout, chaptersLayout;
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        // Only a playing player is reset here; a paused one stays prepared at its position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Calls start before the null check, so mediaPlayer must already be created and prepared, as
     * it is at the autoPlay call in onCreateView.
     */
    public static void autoPlay(){
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion (MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }
    public static void cancelTimer(){
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }
    public static String formatTime (long milliseconds) {
        // Example: 3725000 ms gives hours 1, minutes 2 and seconds 5.
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) ((milliseconds % 3600000) / 60000);
        int seconds = (int) ((milliseconds % 60000) / 1000);

        // The pieces handed to AppUtils.concat are the hours with ":" only when hours is nonzero,
        // the unpadded minutes, ":" and the seconds with a leading "0" when under 10.
        return AppUtils.concat(hours > 0 ? AppUtils.concat(hours, ":") : "", minutes, ":", AppUtils.concat(((seconds < 10) ? "0" : ""), seconds));
    }

    public static void prepareMedia () {
        try {
            // Uses the static audioUrl, so onCreateView must have set it first; on failure the
            // exception is printed and playerIdle stays true.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete (MediaPlayer mp) {
        // reset returns the player to its idle state, which is why playerIdle is set and the next
        // play goes through prepareMedia.
        mp.reset();
        playerIdle = true;
        // Removing the pending runnable ends the 150 ms progress loop even if one update was
        // already queued.
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null)playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }


    public static void updateProgress () {
        if (mediaPlayer.isPlaying()) {
            // Example: position 30000 ms of a 120000 ms track gives 25.0, set on the bar as 25.
            float percentageProgress =
                    ((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100.0f;
            int progress = (int) percentageProgress;
            seekBar.setProgress(progress);
            // Reposting happens only while playing, so the loop ends on its own after a pause or
            // the end of the track.
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean hasInternet = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            // Counts as online only when the active network is validated; no active network gives
            // null capabilities, and any exception such as a null context leaves the result false.
            hasInternet = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }catch (Exception e){
            e.printStackTrace();
        }
        return hasInternet;
    }
}
