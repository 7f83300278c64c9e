/*
 * Shows one verse with its translation in the chosen language and streams that verse's audio, with
 * a play button, a seek bar and elapsed and total times. The player, the views it drives and the
 * playing flags are static, so the static methods can be called without a fragment instance; each
 * new view creation overwrites those views. onCreateView builds the screen and either starts an
 * auto-play timer (no player yet) or re-prepares and may auto-play an existing player. Playback
 * ends through onPlaybackComplete, which resets the player, so the next start must go through
 * prepareAudio first.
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
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment24 extends Fragment {
    public View rootView;

    public TextView sanskritText;
    public TextView englishText;

    /**
     * Only assigned in portrait; in landscape it keeps a view from an earlier creation or stays
     * null, so every use checks it for null.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;

    public int orientation;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public ConstraintLayout chaptersLayout, playVerseLayout;

    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * True after the player has been reset and holds no data source; the click handler and the
     * seek listener read it to decide whether the player must be prepared or can be seeked.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();

    public static SharedPreferences preferences;

    /**
     * Tracks the button icon rather than the player itself; the click handler flips it before
     * acting and flips it back if no player could be created.
     */
    public static boolean playing = false;

    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstance){
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        // Hides the shared chapter list only in the single-verse mode, so the verse screen is not
        // drawn over it.
        com.zalrovik.bhagavadgita.MainActivity.currentFragmentName = "TodayVerseFragment";
        if(com.zalrovik.bhagavadgita.MainActivity.isTodayVerse){
            com.zalrovik.bhagavadgita.MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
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
        // Night mode wins over the background choice; a background value outside 1 to 3 falls
        // through to the fourth look.
        int initialBack = preferences.getInt("Background", 1);
        boolean isNightMode  = preferences.getBoolean("IsNightMode", false);
        if(isNightMode){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if(initialBack == 1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if(initialBack == 2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if( initialBack == 3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent: updateProgress writes 0 to 100 and the seek listener reads a
        // percent back into milliseconds.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/ChapterFour%2F41.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Settings 1 and 2 share the script verse and differ only in the play prompt and
        // translation; any other value shows the transliteration and English text. Landscape puts
        // the verse on one line and skips the prompt, whose view is not looked up there.
        int language = preferences.getInt("SelectLanguage", 1);
        switch (language) {
            case 1:
            case 2:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritText.setText("योगसंन्यस्तकर्माणं ज्ञानसञ्छिन्नसंशयम् | आत्मवन्तं न कर्माणि निबध्नन्ति धनञ्जय ||४१||");
                } else {
                    sanskritText.setText("योगसंन्यस्तकर्माणं ज्ञानसञ्छिन्नसंशयम् |\nआत्मवन्तं न कर्माणि निबध्नन्ति धनञ्जय ||४१||");
                }
                if (language == 1) {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("इस श्लोक को सुनें");
                    }
                    englishText.setText("जो अपने कर्म का त्याग करके भक्ति कर्म करता है और जिसका संदेह दिव्य ज्ञान से नष्ट हो गया है, वह वास्तव में आत्मस्थित है। हे धनंजय ! वह कर्मबन्धन से बंधा नहीं होता है।");
                } else {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("हा श्लोक ऐका");
                    }
                    englishText.setText("आपल्या कर्मफळांचा त्याग करून जो भक्तीयोगयुक्त कर्म करतो आणि दिव्य ज्ञानाद्वारे ज्याचे संशय नष्ट झाले आहेत तोच वास्तविकपणे आत्मस्थित आहे. याप्रमाणे हे धनंजया ! तो कर्मबंधनांनी बद्ध होत नाही.");
                }
                break;
            default:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritText.setText("yoga-sannyasta-karmāṇaṁ jñāna-sañchhinna-sanśhayam ātmavantaṁ na karmāṇi nibadhnanti dhanañjaya");
                } else {
                    sanskritText.setText("yoga-sannyasta-karmāṇaṁ jñāna-sañchhinna-sanśhayam\nātmavantaṁ na karmāṇi nibadhnanti dhanañjaya");
                }
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("Play This Verse");
                }
                englishText.setText("O Arjun, actions do not bind those who have renounced karm in the fire of Yog, whose doubts have been dispelled by knowledge, and who are situated in knowledge of the self.");
        }

        // With no player yet, audio is not loaded here; a timer of 2000 ms ticking every 500 ms is
        // started instead, and onPause cancels it.
        if(mediaPlayer == null){
            countDownTimer = new ChapterFourSection41AutoPlayTimer(VersePlayerFragment24.this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player was reset when playback last ended, so it is prepared again before
        // its duration is read; auto-play runs only when the preference is on and the chapter
        // activity is on page 41.
        if(mediaPlayer != null){
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if(isAutoPlay && com.zalrovik.bhagavadgita.ChapterFourActivity.currentPage == 41 ){
                playVerse();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playing is allowed without a validated network only when audio is already
                // playing, so a running verse can still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    // The first press creates and loads the player from the URL; a player left
                    // idle by a reset is loaded again through prepareAudio.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if(playTextView != null)
                        playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The icon was switched above from the flag; here the player's own state
                    // decides between pausing (and stopping the progress loop) and starting (and
                    // restarting it).
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(mp -> {
                            // Only natural completion advances selectedItem. Stopping through onPause
                            // resets the player without incrementing it.
                            com.zalrovik.bhagavadgita.MainActivity.selectedItem++;
                            onPlaybackComplete(mp);
                        });
                    }
                } else {
                    // The offline message follows the same language setting as the verse text,
                    // with English for any value other than 1 or 2.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if(language == 1){
                        showMessage(VersePlayerFragment24.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if(language == 2){
                        showMessage(VersePlayerFragment24.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else{
                        showMessage(VersePlayerFragment24.this, "Please Connect to Internet..");
                    }

                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Dividing first gives whole milliseconds per percent: a 45000 ms
                            // track at progress 40 gives 450 * 40 = 18000 ms; a 45099 ms track
                            // also gives 450 per step, dropping the remainder.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the seek bar, so it still moves its thumb
                // and progress.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        // Leaving the screen stops the pending auto-play timer and, if audio is playing, resets
        // the player and controls.
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Assumes mediaPlayer is prepared and not null, as the onCreateView and restartPlayback
     * callers ensure; it shows the pause icon and starts the 150 ms progress loop.
     */
    public static void playVerse() {
        playing = !playing;
        if(playTextView != null)
        playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                com.zalrovik.bhagavadgita.MainActivity.selectedItem++;
                onPlaybackComplete(mp);
            });
        }
    }

    /**
     * Acts only when asked to restart and the player exists and is idle: it reloads the audio,
     * rewinds to the start and plays.
     */
    public static void restartPlayback(boolean restart) {
        if (restart && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareAudio();
            mediaPlayer.seekTo(0);
            playVerse();
        }
    }

    public static void cancelTimer(){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless audio is playing; the pending progress update still runs once, then
     * stops reposting because the player is paused.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if(playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; for 75000 ms that is 0, 1 and 15, so no
     * hour part is added and seconds get no "0" prefix, while 5 seconds would get one.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        String formattedHours = (hours > 0) ? AppUtils.numberWithSuffix(hours, ":") : "";

        String formattedSeconds = AppUtils.prefixNumber((seconds < 10) ? "0" : "", seconds);

        return AppUtils.concatenate(formattedHours, minutes, ":", formattedSeconds);
    }


    public static void prepareAudio() {
        // The seek bar is cleared after loading. Any failure is only printed, and the player
        // stays in whatever state it reached.
        try {
            // Loads the data source and prepares synchronously, so this call waits for the stream;
            // playerIdle is cleared only when both succeed.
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
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending updater stops the 150 ms loop before the bar and time are set back
        // to zero.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if(playTextView != null)
        playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Refreshes the seek bar and the elapsed time while audio is playing
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress runs first so it can repost this runnable, then the elapsed time is
            // written from the current position.
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position is divided as a float so fractions survive: 9000 ms of a 45000 ms track
            // gives 0.2, shown as 20 on the bar.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            // The updater reposts only while audio is playing, so the 150 ms loop ends
            // on pause, completion or reset.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts the network as available only when the active network has validated connectivity; a
     * missing network, missing capabilities or any thrown exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if(capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)){
                isNetworkAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetworkAvailable;
    }

    /**
     * Shows a short snackbar through the shared helper, placed by this fragment's root view and
     * its chapters layout id.
     */
    public static void showMessage(VersePlayerFragment24 versePlayerFragment24, String message) {
        AppUtils.showLayoutMessage(versePlayerFragment24.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
