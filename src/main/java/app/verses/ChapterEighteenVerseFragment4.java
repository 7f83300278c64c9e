/*
 * Shows one verse of chapter eighteen with its translation and a streaming audio player.
 * onCreateView binds the views into static fields and applies the background theme from
 * preferences. It sets the texts by language option and orientation. It then either starts a
 * delayed autoplay timer, when no player exists yet, or reloads the existing static player. The
 * play button, seek bar, progress Runnable and completion listeners all act on the one static
 * mediaPlayer, and playerIdle marks a player that was reset and must pass through prepareAudio
 * before it starts again. onPause cancels the timer and resets any playing audio.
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
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import app.utils.AppUtils;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterEighteenVerseFragment4 extends Fragment {
    /**
     * Views, player and preferences are static so the static helpers and the Runnable can reach
     * them without an instance; each onCreateView rebinds them to the newest layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    public View rootView;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set after onPlaybackCompleted resets the player; the next play must call prepareAudio to
     * load audioUrl again before start.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Progress loop: each run calls updateSeekBar, which reposts this Runnable 150 ms later while
     * audio plays, then refreshes the elapsed-time label.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            currentTimeView.setText(formatTime( mediaPlayer.getCurrentPosition()));
        }
    };
    public static boolean isPlaying = false;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public int orientation;
    public TextView englishText,sanskritText;
    /**
     * Held statically so cancelCountdown can stop a pending autoplay from onPause.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When opened as today's verse, the chapter list behind the fragment is hidden.
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = this.getResources().getConfiguration().orientation;

        // The play caption exists only in the portrait layout; in landscape the field is not
        // rebound, so every setText on it below repeats this orientation check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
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

        // Night mode overrides the chosen background; any value other than 1, 2 or 3 falls to the
        // fourth theme.
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        if (isNightMode) {

            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorNight));

        } else {

            if (background == 1) {

                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorOne));

            } else if (background == 2) {

                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorTwo));

            } else if (background == 3) {

                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorThree));

            } else {

                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is a percentage, matching updateSeekBar and the touch seek.
        seekBar.setMax(100);

        audioUrl ="https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F16.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = this.getResources().getConfiguration().orientation;
        // Options 1 and 2 share the Devanagari verse and each set their own translation; any other
        // value shows the romanized verse and English. Landscape puts the verse on one line,
        // portrait breaks it in two.
        int selectedLanguageOption = preferences.getInt("SelectLanguage", 1);

        if (selectedLanguageOption == 1 || selectedLanguageOption == 2) {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("तत्रैवं सति कर्तारमात्मानं केवलं तु य: | पश्यत्यकृतबुद्धित्वान्न स पश्यति दुर्मति: ||१६||");
            } else {
                sanskritText.setText("तत्रैवं सति कर्तारमात्मानं केवलं तु य: |\nपश्यत्यकृतबुद्धित्वान्न स पश्यति दुर्मति: ||१६||");
            }

            if(selectedLanguageOption == 1 ) {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }

                englishText.setText("तो इन पांच कारणों पर विचार किए बिना, जो सोचता है कि वह एकमात्र कर्ता है वह निश्चित रूप से मूर्ख है और वह चीजों को वास्तव रूप में नहीं देख सकता।");

            } else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }

                englishText.setText("म्हणून या पाच कारणांचा विचार न करता, ज्याला वाटते की, तो एकमेव कर्ता आहे तो खचितच मूर्ख आहे व तो गोष्टींना यथार्थ रूपात पाहू शकत नाही.");
            }

        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("tatraivaṁ sati kartāram ātmānaṁ kevalaṁ tu yaḥ paśhyaty akṛita-buddhitvān na sa paśhyati durmatiḥ");
            } else {
                sanskritText.setText("tatraivaṁ sati kartāram ātmānaṁ kevalaṁ tu yaḥ\npaśhyaty akṛita-buddhitvān na sa paśhyati durmatiḥ");
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            englishText.setText("Those who do not understand this regard the soul as the only doer. With their impure intellects they cannot see things as they are.");
        }

        // With no player yet, AutoPlayTimer28 waits 2000 ms with 500 ms ticks; onPause cancels it.
        if(mediaPlayer == null ){

            countDownTimer = new AutoPlayTimer28(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is reloaded with this verse's URL, and autoplay starts only when
        // IsAutoPlay (default true) is on and ChapterEighteenActivity.globalVerse is 16.
        if (mediaPlayer != null) {

            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if(preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 16) {
                autoPlay();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline, the button still works while audio is playing, so the user can pause.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag flips first and flips back if MediaPlayer.create returns null,
                    // leaving the icons unchanged.
                    isPlaying = !isPlaying;

                    // create returns a ready player, while a reset one (playerIdle) is reloaded
                    // through prepareAudio instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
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

                    // Start or pause follows the real player state, not the flag; pausing also
                    // stops the progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }

                    if (mediaPlayer != null) {
                        // On natural completion the selected item advances before the player is
                        // reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {

                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mediaPlayer);
                            }
                        });
                    }
                } else {

                    // The offline message follows the same language option as the verse texts.
                    int selectedLanguageOption = preferences.getInt("SelectLanguage", 1);

                    if (selectedLanguageOption == 1){
                        showSnackbar(ChapterEighteenVerseFragment4.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguageOption == 2){
                        showSnackbar(ChapterEighteenVerseFragment4.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterEighteenVerseFragment4.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is reset and has no source.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // Progress runs from 0 to 100, so scale it to the track length
                            int seekPosition = (totalDuration / 100) * seekBar.getProgress();
                            // Example: 120000 ms at progress 25 gives (120000 / 100) × 25 = 30000
                            // ms; the integer division drops any remainder below 100 ms.
                            mediaPlayer.seekTo(seekPosition);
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
     * Requires a non-null, prepared mediaPlayer and views already bound by onCreateView. It shows the pause
     * icon regardless of the previous flag value.
     */
    public static void autoPlay(){

        isPlaying = !isPlaying;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);
        // Starts without checking the player state, then attaches the same completion listener as
        // the play button.
        mediaPlayer.start();

        updateSeekBar();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops a pending autoplay so it can't start audio after the screen leaves.
        cancelCountdown();

        // Playing audio is reset rather than paused, so coming back needs prepareAudio;
        // selectedItem is not advanced here, unlike on completion.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    public static void cancelCountdown(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Example for 65000 ms: hours is 0, so the hour part is empty; minutes is 1; seconds is 5,
     * padded with "0", giving 1:05. Minutes are never padded.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // Each unit divides the remainder left after the larger unit.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        return AppUtils.concat((hours > 0 ? AppUtils.concat(hours, ":") : ""), minutes, ":", AppUtils.concat((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * Reloads audioUrl into the player; prepare is synchronous and returns once the stream is
     * ready. On any exception the trace is printed and playerIdle keeps its old value, so the next
     * play tries again.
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

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;

        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);

        currentTimeView.setText("0:00");
    }

    public static void updateSeekBar() {
        // Only while playing: progress is position over duration as a float, so 30000 of 120000 ms
        // gives 25. It then schedules progressRunnable, which calls back here, so the loop ends
        // once playback stops or the callbacks are removed.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Online only when the active network reports NET_CAPABILITY_VALIDATED; any exception, such as
     * one from a null context, yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isOnline = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);

            isOnline = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }catch (Exception e){
            e.printStackTrace();
        }
        return isOnline;
    }

    /**
     * Uses the fragment's rootView, so it only works after onCreateView has inflated the view.
     */
    public static void showSnackbar(ChapterEighteenVerseFragment4 verseFragment, String msg){
        AppUtils.showSnackbar(verseFragment.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }
}
