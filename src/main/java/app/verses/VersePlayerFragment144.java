/*
 * Shows one verse with its Sanskrit text, a translation chosen by the stored language setting and
 * the screen orientation, and a streaming audio player. The player, its views and its flags live
 * in static fields shared by every instance and by the static helpers, so other code can start,
 * pause, restart or stop playback without holding a fragment. A play tap creates the player from
 * audioUrl, or re-prepares it after a reset, and then toggles playback. While audio plays, handler
 * and progressRunnable poll the position. Completion resets the player to idle, sets playerIdle
 * and restores the play controls, so the next start must go through preparePlayer first.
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

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.shared.ui.util.AppUtils;

public class VersePlayerFragment144 extends Fragment {

    /**
     * Stays null until the first successful play tap creates it. On completion or stop it is
     * reset, not released, so the same instance is reused.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after reset and cleared only by a successful preparePlayer.
     * While it is true, seek touches are ignored and a play tap re-prepares before starting.
     */
    private static boolean playerIdle = false;
     @SuppressLint("StaticFieldLeak")
     public static TextView playTextView;
     @SuppressLint("StaticFieldLeak")
     public static TextView currentTimeView;
     @SuppressLint("StaticFieldLeak")
     public static TextView durationView;
     @SuppressLint("StaticFieldLeak")
     public static SeekBar seekBar;

     @SuppressLint("StaticFieldLeak")
     public static Button playButton;

     public static String audioUrl;
     public static SharedPreferences preferences;
     public static final Handler handler = new Handler();
     /**
      * Each run calls updateProgress, which re-posts this same runnable only while the player is
      * playing. The loop therefore repeats every 150 ms until playback stops or the callback is
      * removed, and each pass also refreshes the elapsed time.
      */
     public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatDuration(currentTime));
        }
     };
     /**
      * The click handler and startPlayback flip this flag instead of assigning it, so it must
      * match the real player state before they run. pausePlayback and onPlaybackComplete force it
      * back to false.
      */
     public static boolean isPlaying = false;
     public View rootView;
     public TextView englishText, sanskritText;
     public int orientation;
     public ConstraintLayout backgroundLayout,playLayout;
     /**
      * Created only when no player exists at view creation, and cancelled through cancelTimer in
      * onStop.
      */
     public static CountDownTimer countDownTimer = null;

    public VersePlayerFragment144() {
    }

     @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        // Initialize variables
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // Initialize playTextView only in portrait mode
        orientation = getResources().getConfiguration().orientation;  // Check the current orientation
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);  // Will be null in landscape mode
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // With a maximum of 100, progress is a percentage of the duration. Both updateProgress and
        // the touch seek depend on this scale.
        seekBar.setMax(100);

        // Get the shared preferences
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Get the selected background index from SharedPreferences
        int selectedBackground = preferences.getInt("Background", 1); // Default to 1 if not set

        // Set Background based on selected value
        if (preferences.getBoolean("IsNightMode", false)) {
            // Night mode takes precedence over the stored background index, whatever that index
            // is.
            backgroundLayout.setBackgroundResource(R.drawable.back_5); // Night mode background
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectedBackground == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectedBackground == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectedBackground == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            // Any index other than 1, 2 or 3 lands here, including values the preference was never
            // meant to hold.
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        orientation = getResources().getConfiguration().orientation;

        // MediaPlayer.create reads this address on the first tap, and preparePlayer uses it as the
        // data source after every reset.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterOne%2F34.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // Get the current language setting
        int language = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and the
        // prompt. Any other value shows the transliteration with English. Landscape puts the verse
        // on one line, while portrait breaks it into two half-verses.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("आचार्या: पितर: पुत्रास्तथैव च पितामहा: | मातुला: श्वशुरा: पौत्रा: श्याला: सम्बन्धिनस्तथा ||३४||");
            } else {
                sanskritText.setText("आचार्या: पितर: पुत्रास्तथैव च पितामहा: |\n" +
                        "मातुला: श्वशुरा: पौत्रा: श्याला: सम्बन्धिनस्तथा ||३४||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    // Only set playTextView text in portrait mode
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("हे मधुसूदन! जब गुरु, पिता, पुत्र, दादा, ससुर, पोते, परदादा और अन्य रिश्तेदार अपनी जान और धन त्यागने के लिए तैयार हैं और मेरे सामने खड़े हैं, तो मुझे मारने पर भी उन्हें क्यों मारना चाहिए? ");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    // Only set playTextView text in portrait mode
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("हे मधुसूदन ! जेव्हा गुरुजन , वडील, पुत्र, आजे, मामे, सासरे, नातवंडे ,मेहुणे आणि इतर नातलग आपल्या जीवनाचा व संपत्तीचा त्याग करण्यास तयार आहेत आणि माझ्यासमोर उभे आहेत, तेव्हा जरी त्यांना मला मारले तरी मी त्यांना मारायची इच्छा कशासाठी करावी? ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("āchāryāḥ pitaraḥ putrās tathaiva cha pitāmahāḥ mātulāḥ śhvaśhurāḥ pautrāḥ śhyālāḥ sambandhinas tathā");
            } else {
                sanskritText.setText("āchāryāḥ pitaraḥ putrās tathaiva cha pitāmahāḥ\n" +
                        "mātulāḥ śhvaśhurāḥ pautrāḥ śhyālāḥ sambandhinas tathā");
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                // Only set playTextView text in portrait mode
                playTextView.setText("Play This Verse");
            }
            englishText.setText("Teachers, fathers, sons, grandfathers, maternal uncles, grandsons, fathers-in-law, grand-nephews, brothers-in-law, and other kinsmen are present here, staking their lives and riches.");

        }

        // Start timer if not already playing
        if (mediaPlayer == null){
            // Started with this fragment, a 2000 ms duration and 500 ms ticks, and only when no
            // player exists yet.
            countDownTimer = new ChapterOneAutoPlayTimer32(VersePlayerFragment144.this, 2000, 500); // 2 seconds with half-second intervals
            countDownTimer.start();
        }

        // An existing player is re-prepared from audioUrl and its duration shown. It starts by
        // itself only when IsAutoPlay (default true) is on and ChapterOneActivity.currentVerse
        // equals 32.
        if (mediaPlayer != null) {
            preparePlayer();

            // Update total duration
            durationView.setText(formatDuration(mediaPlayer.getDuration()));

            // Start playback
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 32) {

                startPlayback();
            }
        }

        // Play button click listener
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tap goes ahead when the active network has a validated connection, or when
                // audio is already playing, so a pause still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped first to the intended state. If MediaPlayer.create
                    // returns null because creation failed, the flip is undone just below and
                    // nothing else changes.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        preparePlayer();

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Update total duration
                    durationView.setText(formatDuration(mediaPlayer.getDuration()));

                    // Update UI based on mediaPlayer state
                    if (isPlaying) {
                        if (playTextView != null) {  // Check if playTextView is not null
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {  // Check if playTextView is not null
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Start or pause the playback
                    if (mediaPlayer.isPlaying()) {
                        // The polling callback is removed before pausing so it stops touching the
                        // seek bar.
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        // Start current verse
                        mediaPlayer.start();
                        // Starts the 150 ms progress loop right after playback begins.
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // A fresh listener is attached on every tap. On completion it advances
                        // MainActivity.selectedItem by one and then resets the player and the
                        // controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Increment the selected item
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                // Reset the player and UI
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {

                    // The offline notice follows the same language numbering as the verse text: 1,
                    // 2, or anything else.
                    if (preferences.getInt("SelectLanguage", 1) == 1) {
                        showMessage(VersePlayerFragment144.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (preferences.getInt("SelectLanguage", 1) == 2) {
                        showMessage(VersePlayerFragment144.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment144.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        // Synchronize SeekBar with MediaPlayer's duration
         seekBar.setOnTouchListener(new View.OnTouchListener() {
             @SuppressLint("ClickableViewAccessibility")
             @Override
             public boolean onTouch(View view, MotionEvent motionEvent) {

                 // Touches are ignored when no player exists or after a reset, because seeking
                 // needs a prepared player.
                 if (mediaPlayer != null && !playerIdle)  {

                     SeekBar s1 = (SeekBar) view;
                     // The bar moves its progress after this listener returns, so the seek runs
                     // once that has happened.
                     s1.post(new Runnable() {
                         @Override
                         public void run() {
                             // The duration is split into 100 steps with integer division. For
                             // example, a duration of 180000 ms gives a divider of 1800, so
                             // progress 25 seeks to 45000 ms and shows 0:45.
                             int indexDivider = (mediaPlayer.getDuration() / 100);
                             int goTo = s1.getProgress() * indexDivider;
                             mediaPlayer.seekTo(goTo);
                             currentTimeView.setText(formatDuration(mediaPlayer.getCurrentPosition()));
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
    public void onStop() {
        // Call the superclass's onStop method
        super.onStop();

        // The auto-play timer is cancelled whenever the fragment stops. A playing player then goes
        // through the completion reset, leaving playerIdle true, while a paused player is left as
        // it is.
        cancelTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a prepared, non-null player that is not already playing, because it flips isPlaying
     * and calls start before any null check.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {  // Check if playTextView is not null
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        // Start current verse
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Increment the selected item
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    // Reset the player and UI
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Acts only when starting is requested and a player exists that is not playing. It prepares,
     * rewinds to 0 and then starts through startPlayback.
     */
    public static void restartPlayback(boolean startPlaying) {
        if (startPlaying && mediaPlayer != null && !mediaPlayer.isPlaying()) {

            // Prepare again and rewind
            preparePlayer();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    public static void cancelTimer() {

        if (countDownTimer != null) {
            countDownTimer.cancel(); // Cancel the auto-play timer
        }
    }

    /**
     * Does nothing unless audio is playing. It leaves the progress callback posted, but that
     * callback ends itself on its next run because updateProgress only re-posts while playing.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

     /**
      * Hours appear only when they are non-zero, and seconds are padded to two digits while
      * minutes are not. For example, 65000 ms gives minutes 1 and seconds 5, so the result is
      * "1:05".
      */
     public static String formatDuration(long durationMs) {
        String formattedDuration;
        int hours = (int) (durationMs / (1000 * 60 * 60));
        int remainingMs = (int) (durationMs % (1000 * 60 * 60));
        int remainingMinutes = remainingMs / (1000 * 60);
        int remainingSeconds = (int) (remainingMs % (1000 * 60) / 1000);

        String formattedHours = "";
        if (hours > 0) {
            formattedHours = hours + ":";
        }

        String formattedSeconds = (remainingSeconds < 10 ? "0" : "") + remainingSeconds;
        formattedDuration = formattedHours + remainingMinutes + ":" + formattedSeconds;

        return formattedDuration;
    }

    /**
     * Valid only on a player in the idle state after reset, setting the data source and preparing
     * synchronously on the calling thread. Any exception is printed and swallowed, which leaves
     * playerIdle and the seek bar unchanged.
     */
    public static void preparePlayer() {
        // Prepare media player // Set Data Source
        try {

            mediaPlayer.setDataSource(audioUrl);
            // Prepare the player
            mediaPlayer.prepare();
            playerIdle = false;
            // Reset the SeekBar to 0
            seekBar.setProgress(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the static field and is the player being reset. The time label is
     * reset to "0:00", which is what formatDuration(0) would produce.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {

        mediaPlayer.reset(); // Reset the media player to idle state
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        // Update UI when playback completes
        isPlaying = false;
        if (playTextView != null) {  // Check if playTextView is not null
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Float division keeps the ratio from truncating to zero. For example, position 30000 of
     * 120000 ms gives 0.25 times 100, so the progress is 25.
     */
    public static void updateProgress() {

         if (mediaPlayer.isPlaying()) {
             int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
             seekBar.setProgress(progress);
             // Repeat every 150 ms
             handler.postDelayed(progressRunnable, 150);
         }
    }

    /**
     * Static so that static code can show a notice, and it takes the fragment only to reach its
     * rootView for the snackbar.
     */
    public static void showMessage(VersePlayerFragment144 versePlayerFragment144, String s) {
        AppUtils.showSnackbar(versePlayerFragment144.rootView, R.id.chaptersFragmentLayout, s, BaseTransientBottomBar.LENGTH_SHORT);
    }

    /**
     * Counts as connected only when the active network reports the VALIDATED capability. Any
     * exception, such as a null context, yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                isConnected = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
