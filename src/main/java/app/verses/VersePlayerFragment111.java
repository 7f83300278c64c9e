/*
 * Shows one verse in the language chosen in shared preferences and plays its recording from a
 * remote URL through one static MediaPlayer that every instance shares. onCreateView binds views
 * into static fields, applies the saved theme and sets the verse text for the language and
 * orientation. If no player exists it starts a countdown; otherwise it prepares the existing
 * player and may start it at once. The play button, the progress loop and the seek bar all act on
 * that player. onPlaybackComplete resets the player to idle, and playerIdle tells later calls to
 * set the data source and prepare again before playing.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;

public class VersePlayerFragment111 extends Fragment {
    /**
     * Static, so it outlives the fragment's view and is the single player that the static helpers
     * below act on.
     */
    public static MediaPlayer mediaPlayer;  // Use a static MediaPlayer
    /**
     * Set to true after onPlaybackComplete resets the player, and cleared by a successful
     * prepareMediaPlayer; while true the player has no source, so seeking is skipped.
     */
    private static boolean playerIdle = false;

    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText,durationText,playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Each run calls updateProgress, which posts this runnable again 150 ms later while the player
     * is playing, so the bar and clock refresh until playback stops or the callbacks are removed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            updateProgress();

            long currentTime = mediaPlayer.getCurrentPosition();

            // Update the current time TextView
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    public TextView sanskritText,englishText;
    public ConstraintLayout playVerseLayout,chaptersLayout;
    public int orientation;
    /**
     * The UI's idea of the play state: toggled by the button and by startPlayback, forced to false
     * by onPlaybackComplete.
     */
    public static boolean playing = false;
    public View rootView;


    /**
     * Started only when no player exists yet; onPause cancels it through cancelCountdown.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets this fragment take part in the host activity's options menu.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When the host shows today's verse, its chapter list is hidden behind this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);

        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        durationText =rootView.findViewById(R.id.totalDuration);
        seekBar =rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

	preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
	// Background defaults to 1; any value other than 1, 2 or 3 falls through to the fourth
	// background and player colour.
	int wallpaper = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode",false);
        // Night mode wins over the chosen background.
        if(isNightMode){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (wallpaper == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (wallpaper == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (wallpaper == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is kept in percent, which both updateProgress and the seek calculation assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFourteen%2F21.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse and differ only in translation and button
        // label; any other value gets the transliteration and English text. Landscape puts both
        // halves of the verse on one line.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectLanguage == 1 || selectLanguage == 2) {
            // Set Sanskrit text based on the selected language and orientation
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape mode for Hindi and Marathi
                sanskritText.setText("अर्जुन उवाच |\n" +
                        "कैर्लिङ्गैस्त्रीन्गुणानेतानतीतो भवति प्रभो | किमाचार: कथं चैतांस्त्रीन्गुणानतिवर्तते ||२१||");
            } else {
                // Portrait mode for Hindi and Marathi
                sanskritText.setText("अर्जुन उवाच |\n" +
                        "कैर्लिङ्गैस्त्रीन्गुणानेतानतीतो भवति प्रभो |\n" +
                        "किमाचार: कथं चैतांस्त्रीन्गुणानतिवर्तते ||२१||");
            }

            // Set translation text and playTextView label for Hindi and Marathi
            if (selectLanguage == 1) {
                // Hindi-specific text and playTextView setting
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("अर्जुन ने पूछा, हे प्रभु ! तीन गुणों के अतीत वाले व्यक्ति की विशेषताएं क्या हैं, वह कैसे व्यवहार करता है और प्राकृतिक गुणों से परे कैसे जाता है?");
            } else {
                // Marathi-specific text and playTextView setting
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("अर्जुनाने विचारले, हे प्रभो ! त्रिगुणांच्या अतीत असणारा मनुष्य कोणत्या लक्षणांनी ओळखला जातो, त्याचे आचरण कसे असते आणि तो प्राकृतिक गुणांच्या पलीकडे कसा जातो?");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            // Handle English or default case
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape mode for English
                sanskritText.setText("arjuna uvācha\n" +
                        "kair li\u1E45gais trīn guṇān etān atīto bhavati prabho kim āchāraḥ kathaṁ chaitāns trīn guṇān ativartate");
            } else {
                // Portrait mode for English
                sanskritText.setText("arjuna uvācha\n" +
                        "kair li\u1E45gais trīn guṇān etān atīto bhavati prabho\n" +
                        "kim āchāraḥ kathaṁ chaitāns trīn guṇān ativartate");
            }
            englishText.setText("Arjun inquired: What are the characteristics of those who have gone beyond the three guṇas, O Lord? How do they act? How do they go beyond the bondage of the guṇas?");
        }

        // The countdown runs only while no player exists, so a fragment recreated with a player
        // alive goes straight to preparing it.
        if(mediaPlayer==null){
            countDownTimer = new ChapterFourteenAutoPlay21Timer(this,2000,500);
            countDownTimer.start();
        }
        // Set media player and duration
        if (mediaPlayer != null) {
            // Prepared first because getDuration only gives a meaningful value on a prepared
            // player.
            prepareMediaPlayer();
            durationText.setText(formatTime(mediaPlayer.getDuration()));

            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
            // Auto-play is on unless the IsAutoPlay preference is false, and it also needs the
            // activity's current verse to be 21.
            if (autoPlay && ChapterFourteenActivity.currentVerse==21){
                startPlayback();
            }
        }
        
        // Set listeners
        playButton.setOnClickListener(v -> {
            // Needs a validated network, except that pausing a player already playing works
            // offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                playing = !playing;
                if (mediaPlayer == null) {
                    // Initialize the MediaPlayer when it doesn't exist
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    // Handle the case when the existing MediaPlayer was reset
                    prepareMediaPlayer();
                }

                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                durationText.setText(formatTime(mediaPlayer.getDuration()));
                if (playing) {
                    if(playTextView!=null){
                        playTextView.setVisibility(View.INVISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if(playTextView!=null){
                        playTextView.setVisibility(View.VISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // Pausing removes the pending progress callback so the loop stops; resuming
                // restarts the loop through updateProgress.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    // Resume playback
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // Re-set on every click. At the end it advances MainActivity.selectedItem
                    // before resetting the player and UI.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mp);
                        }
                    });
                }
            } else {
                // The offline message uses the same language codes as the verse text, with 1 as
                // the default.
                int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                if (selectedLanguage == 1) {
                    showMessage(VersePlayerFragment111.this, "कृपया इंटरनेट से कनेक्ट करें");

                } else if (selectedLanguage == 2) {
                    showMessage(VersePlayerFragment111.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showMessage(VersePlayerFragment111.this, "Please Connect to Internet..");
                }
            }
        });


        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Skipped while idle, since a reset player has no duration to scale against.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            int progress = seekBar.getProgress();
                            // The duration is divided by 100 first, then scaled by the percent.
                            // For example, 120,000 ms at progress 25 gives 1,200 × 25 = 30,000 ms.
                            int newPosition = (totalDuration / 100) * progress;
                            mediaPlayer.seekTo(newPosition);

                            // Update the current time TextView
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar's own handling, which moves the
                // thumb.
                return false;
            }
        });

        return rootView;
    }



    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown so it can't act after the fragment leaves the foreground.
        cancelCountdown();
        // Reset the MediaPlayer if it's playing
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }


    /**
     * Expects a prepared player and bound views, as onCreateView provides just before calling it.
     * Like the button, it toggles playing rather than setting it.
     */
    public static void startPlayback() {
        playing = !playing;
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
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Safe to call repeatedly or before any timer was created; a null timer is ignored.
     */
    public static void cancelCountdown(){
        if(countDownTimer!=null) {
            countDownTimer.cancel();
        }
    }

    // Function to format time in hours, minutes and seconds
    public static String formatTime(long milliseconds) {
        // Hours appear only when non-zero, minutes are never padded and seconds always take two
        // digits. 65,000 ms gives "1:05"; 3,725,000 ms gives hours 1, minutes 2, seconds 5, so
        // "1:2:05".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        String hoursStr = (hours > 0) ? hours + ":" : "";
        String minutesStr = minutes + ":";
        String secondsStr = (seconds < 10) ? "0" + seconds : String.valueOf(seconds);
        return hoursStr + minutesStr + secondsStr;
    }

    /**
     * Expects the player in the idle state left by onPlaybackComplete's reset. prepare blocks
     * until the stream is ready. Any exception is printed, and playerIdle then keeps its old
     * value.
     */
    public static void prepareMediaPlayer() {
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
        // After reset the player keeps no source, so playerIdle marks that prepareMediaPlayer must
        // run before the next start.
        mp.reset(); // Reset media player to idle state
        playerIdle = true;
        // Removing the callback ends the progress loop; otherwise a pending run would read the
        // reset player.
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if(playTextView!=null){
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00"); // Reset current time display to start
    }



    /**
     * Does nothing when the player is not playing, which is what ends the loop. The float cast
     * avoids integer division: 30,000 of 120,000 ms gives 0.25 × 100 = 25, where int division
     * would give 0.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int amountCompleted = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(amountCompleted);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    //To Check Is Network Is Available
    public boolean isNetworkAvailable(Context context) {
        // Stays false on any exception or when no capabilities are reported.
        boolean result = false;
        try{
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (capabilities != null) {
                // VALIDATED means the system has confirmed internet access on the network, not
                // just a connection.
                result = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shows the text as a short Snackbar through AppUtils, on the fragment's root view with the
     * chapters layout id.
     */
    public static void showMessage(VersePlayerFragment111 context,String message){
        AppUtils.showMessage(context.rootView,R.id.chaptersFragmentLayout,message, Snackbar.LENGTH_SHORT);
    }


}
