/*
 * Shows one verse in the language chosen in preferences, colours the screen from saved background
 * settings, and streams the verse's audio through one static MediaPlayer that every instance of
 * this class shares. The static views are rebound on each onCreateView, so the static methods act
 * on the most recently inflated layout. A player is created on the first play tap or is kept from
 * an earlier view; onPlaybackCompleted resets it to idle and sets playerIdle, and prepareAudio
 * must run before it can start again. While audio plays, updateProgress and updateProgressRunnable
 * repost each other on the shared handler to move the seek bar and the elapsed time label.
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

import app.common.shared.helpers.CommonHelpers;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment85 extends Fragment {
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView,totalDurationView,playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public TextView sanskritText , englishText;
    public static SharedPreferences preferences;
    public int orientation;
    public ConstraintLayout playVerseLayout,mainLayout;
    /**
     * This outlives any single fragment instance. When it is non-null at onCreateView, it is
     * re-prepared rather than created anew, and no start timer is made.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * This is true after onPlaybackCompleted has reset the player, which then has no data source.
     * prepareAudio sets it back to false only after a successful prepare, and the seek listener
     * ignores touches while it is true.
     */
    private static boolean playerIdle = false;
    /**
     * This tracks the play or pause state the button shows. The click handler toggles it before
     * knowing whether a player exists, and toggles it back if creation fails.
     */
    public static boolean isVersePlaying = false;
    public static final Handler handler = new Handler();
    /**
     * Each run moves the seek bar through updateProgress, which reposts this runnable while
     * playing, and then refreshes the elapsed time label.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime =  mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if(MainActivity.isTodayVerse){MainActivity.chaptersList.setVisibility(View.INVISIBLE);}

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only in portrait. In landscape the static field keeps whatever
        // it held before, so every later use checks it for null.
        if(orientation!= Configuration.ORIENTATION_LANDSCAPE){playTextView = rootView.findViewById(R.id.playTextView);}


        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        mainLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the background choice. Any stored value other than 1, 2 or 3 falls
        // through to the fourth background and player colour.
        int background = preferences.getInt("Background",1);
        if(preferences.getBoolean("IsNightMode", false)){
            mainLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else{
            if(background==1){ mainLayout.setBackgroundResource(R.drawable.back_1); playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne)); }
            else if(background==2){mainLayout.setBackgroundResource(R.drawable.back_2);playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));}
            else if(background==3){mainLayout.setBackgroundResource(R.drawable.back_3);playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));}
            else{ mainLayout.setBackgroundResource(R.drawable.back_4); playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));}
        }

        // Progress is kept as a percentage of the track duration, from 0 to 100.
        seekBar.setMax(100);

        audioUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F18.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage",1);

        // Languages 1 and 2 both show the Devanagari verse and differ only in the translation and
        // the play label; any other value shows the transliteration and English text. The
        // landscape forms put both halves of the verse on one line instead of two.
        if(selectedLanguage==1 || selectedLanguage==2){
            sanskritText.setText(orientation==Configuration.ORIENTATION_LANDSCAPE ? "नैव तस्य कृतेनार्थो नाकृतेनेह कश्चन | न चास्य सर्वभूतेषु कश्चिदर्थव्यपाश्रय: ||१८||" :
            "नैव तस्य कृतेनार्थो नाकृतेनेह कश्चन |\nन चास्य सर्वभूतेषु कश्चिदर्थव्यपाश्रय: ||१८||");

            if(selectedLanguage==1){
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE){playTextView.setText("इस श्लोक को सुनें");}
                englishText.setText("आत्म-साक्षात्कारी मनुष्य अपने निर्धारित कर्मों को करने के द्वारा किसी भी उद्देश्य को प्राप्त नहीं करना चाहता है, और न ही उसके पास ऐसे कर्मों को न करने का कोई कारण होता है, और न ही उसे अन्य प्राणियों पर निर्भर रहने की आवश्यकता होती है।");
            }else{
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE){playTextView.setText("हा श्लोक ऐका");}
                englishText.setText("आत्मसाक्षात्कारी मनुष्याला आपले विहित कर्म करून कोणताही हेतू प्राप्त करावयचा नसतो तसेच या प्रकारचे कर्म न करण्याचेही त्याला काही कारण नसते , त्याचबरोबर इतर प्राणीमात्रांवर अवलंबून राहण्याचीही त्याला काही आवश्यकता नसते. ");
            }
        }else{
            if(orientation!=Configuration.ORIENTATION_LANDSCAPE){playTextView.setText("Play This Verse");}
            sanskritText.setText(orientation==Configuration.ORIENTATION_LANDSCAPE ?"naiva tasya kṛitenārtho nākṛiteneha kaśhchana na chāsya sarva-bhūteṣhu kaśhchid artha-vyapāśhrayaḥ":
                    "naiva tasya kṛitenārtho nākṛiteneha kaśhchana\nna chāsya sarva-bhūteṣhu kaśhchid artha-vyapāśhrayaḥ");
            englishText.setText("Such self-realized souls have nothing to gain or lose either in discharging or renouncing their duties. Nor do they need to depend on other living beings to fulfill their self-interest.");
        }

        // Started only while no player exists yet
        if (mediaPlayer == null) {
            // The timer is given this fragment, and onPause cancels it through cancelTimer.
            startTimer = new ChapterThreeVerse18Timer(this, 2000L, 500L);
            startTimer.start();
        }

        // A kept player was reset when it last stopped, so it is re-prepared before its duration
        // is read. With auto-play on, playback starts only when the activity's current page is 18.
        if(mediaPlayer!=null){
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if(ChapterThreeActivity.currentPage==18){startPlayback();}
            }
        }

        playButton.setOnClickListener(view -> {
            // A tap goes ahead with a validated network, or without one while audio is playing so
            // that it can still be paused.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                isVersePlaying = !isVersePlaying;
                // MediaPlayer.create returns null on failure, and the check below then undoes the
                // toggle and returns.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                }else if (playerIdle){prepareAudio();}
                if (mediaPlayer == null) {
                    isVersePlaying = !isVersePlaying;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                if(isVersePlaying){
                    if(playTextView!=null)playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {if(playTextView!=null)playTextView.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.ic_play); }

                // The player's own state, not isVersePlaying, decides between pause and start.
                // Pausing removes the pending progress update, so the loop stops until the next
                // start.
                if (mediaPlayer.isPlaying()) {handler.removeCallbacks(updateProgressRunnable); mediaPlayer.pause(); } 
                else { mediaPlayer.start(); updateProgress(); }
                // The listener is set again on every tap. On completion it advances
                // MainActivity.selectedItem and resets the player to idle.
                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;
                            onPlaybackCompleted(mp);
                        }
                    });
                }
            } else {
                // Languages 1 and 2 each get their own message, and any other value gets English.
                int messageLanguage = preferences.getInt("SelectLanguage",1);
                if(messageLanguage==1){showMessage(VersePlayerFragment85.this , "कृपया इंटरनेट से कनेक्ट करें");}
                else if(messageLanguage==2){showMessage(VersePlayerFragment85.this , "कृपया इंटरनेटशी कनेक्ट व्हा");}
                else{showMessage(VersePlayerFragment85.this ,"Please Connect to Internet..");}
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, in integer math.
                            // For example, a 95,000 ms track gives 950 per step, so progress 40
                            // seeks to 38,000 ms.
                            int seekPosition = (mediaPlayer.getDuration() / 100) * ((SeekBar) view).getProgress();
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
     * This posts through rootView, so it needs onCreateView to have run for this fragment.
     */
    public static void showMessage(VersePlayerFragment85 fragment, String message) {
        CommonHelpers.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Only a network that the system has validated as reaching the internet counts. No active
     * network, null capabilities or any exception all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean hasInternet = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            hasInternet = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasInternet;
    }

    /**
     * This needs a prepared, non-null player and bound views. It toggles isVersePlaying rather
     * than setting it, so the flag ends true only if it was false on entry.
     */
    public static void startPlayback() {
        isVersePlaying=!isVersePlaying;
        if(playTextView!=null)playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mp);
                }
            }); }
    }

    /**
     * This is created only when no player exists at onCreateView.
     */
    public static CountDownTimer startTimer = null;

    public static void cancelTimer() { if(startTimer!=null){startTimer.cancel();} }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment cancels the pending start timer. If audio is playing, it also
        // resets the player through onPlaybackCompleted, without advancing selectedItem, so
        // playback does not continue after the view is gone.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * For example, 65,000 ms gives "1:05", and 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds,
     * shown as "1:2:05". Only the seconds are zero-padded.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        String timer = hours > 0 ? hours + ":" + minutes + ":" : minutes + ":";
        timer += seconds < 10 ? "0" + seconds : seconds;
        return timer;
    }

    public static void prepareAudio() {
        try {
            // setDataSource is only accepted on an idle player, such as one left by
            // onPlaybackCompleted. Any exception is caught and printed, and the seek bar is
            // left as it was.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            // The bar restarts at zero only when preparing succeeds.
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // reset returns the player to idle without releasing it, so prepareAudio reuses the same
        // object on the next play.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending runnable ends the progress loop even if one was already scheduled.
        handler.removeCallbacks(updateProgressRunnable);
        isVersePlaying = false;
        if(playTextView!=null)playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction before scaling. For example, 30,000 ms into a
            // 120,000 ms track gives 0.25 times 100, which is progress 25.
            int currentPosition = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(currentPosition);
            // This reschedules itself every 150 ms only while playing. Once playback pauses or is
            // reset, the loop stops.
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }
}
