/*
 * Shows one verse as text in the chosen language, with a player that streams the verse's audio.
 * The player, its views, the preferences and the URL live in static fields so the static helpers
 * and an auto-play timer can reach them, and each onCreateView reassigns them. Playback starts
 * from the play button, or at once when an existing player is reused and auto-play applies. A
 * completion listener resets the player and advances MainActivity.selectedItem. While audio plays,
 * updateProgress and progressUpdater repost each other every 150 ms to move the seek bar, and
 * onPause cancels the timer and resets a playing player.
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

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;

public class ChapterTenFragment5 extends Fragment {

    public View rootView;

    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer after reset() leaves the player without a data source. While it is true,
     * the next play runs prepareMedia again and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public TextView sanskritText, englishText;
    public static String audioUrl;
    public static SharedPreferences preferences;

    public int orientation;

    public static final Handler handler = new Handler();
    // Refreshes the seek bar and the elapsed time while audio is playing
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };
    /**
     * Mirrors the button state, not the player itself: it is flipped on every accepted tap and in
     * startPlayback, and cleared by resetPlayer.
     */
    public static boolean playing = false;
    /**
     * Created only when no player exists yet, and kept static so cancelAutoPlayTimer can stop it
     * from onPause.
     */
    public static CountDownTimer autoPlayTimer = null;


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment,
                container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only outside landscape, so every later use checks it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Settings come from this private preferences file, which also holds the auto-play and
        // language choices read below.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background",1);

        // Night mode overrides the chosen background. Otherwise values 1 to 3 pick their own
        // drawable and player colour, and any other value falls to the fourth.
        if (preferences.getBoolean("IsNightMode",false))
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else
        {
            if (background ==1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }


        // Progress is kept as a percentage, which both updateProgress and the seek listener
        // assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F17.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage",1);
        // Languages 1 and 2 show the Devanagari verse, each with its own translation and play
        // label. Any other value shows the transliteration with English text. Landscape puts the
        // verse on one line instead of two.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("कथं विद्यामहं योगिंस्त्वां सदा परिचिन्तयन् | केषु केषु च भावेषु चिन्त्योऽसि भगवन्मया ||१७||");
            else
                sanskritText.setText("कथं विद्यामहं योगिंस्त्वां सदा परिचिन्तयन् |\nकेषु केषु च भावेषु चिन्त्योऽसि भगवन्मया ||१७||");
            if (selectedLanguage == 1) {

                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("हे योगेश्वर कृष्ण! मुझे निरंतर आपका ध्यान कैसे करना चाहिए और मुझे आपको कैसे जानना चाहिए? हे भगवन ! मुझे आपको किन विभिन्न रूपों में याद करना चाहिए?");
            } else {

                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("हे योगेश्वर कृष्ण ! मी तुमचे कसे निरंतर चिंतन करावे आणि मी तुम्हाला कसे जाणावे? हे भगवन ! कोणकोणत्या विविध रूपांत मी तुमचे स्मरण करावे? ");
            }
        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("katha\u1E41 vidy\u0101m aha\u1E41 yogins tv\u0101\u1E41 sad\u0101 parichintayan " +
                        "ke\u1E63hu ke\u1E63hu cha bh\u0101ve\u1E63hu chintyo \u2019si bhagavan may\u0101");
            else
                sanskritText.setText("katha\u1E41 vidy\u0101m aha\u1E41 yogins tv\u0101\u1E41 sad\u0101 parichintayan\n" +
                        "ke\u1E63hu ke\u1E63hu cha bh\u0101ve\u1E63hu chintyo \u2019si bhagavan may\u0101");
            if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            englishText.setText("O Supreme Master of Yog, how may I know you and think of you. And while meditating, in what " +
                    "forms can I think of you, O Supreme Divine Personality?");
        }
        // With no player yet, a 2000 ms countdown with 500 ms ticks is started and kept so onPause
        // can cancel it.
        if(mediaPlayer == null){
            autoPlayTimer = new ChapterTenAutoPlayTimer8(this,2000,500);
            autoPlayTimer.start();
        }


        // A player left from an earlier view is still in the static field here. It is passed
        // through prepareMedia, shows its length, and starts at once when auto-play is on and the
        // activity is on verse 17.
        if(mediaPlayer != null){
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if( preferences.getBoolean("IsAutoPlay",true) && ChapterTenActivity.currentVerse == 17) {
                startPlayback();
            }
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is required only to start playback: a player that is already playing
                // can still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    // The first tap creates and prepares the player. After a completion or pause
                    // reset the player is idle, and it must be given the source again.
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle) {
                        prepareMedia();
                    }
                    // When create returns null the toggle is undone and nothing else changes.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not the toggled flag, decides whether to pause or
                    // start. Pausing also stops the 150 ms progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion the shared selectedItem counter is advanced and the player
                        // is reset to idle, so the next tap prepares it again.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem ++;
                                resetPlayer(mp);
                            }
                        });
                    }
                }
                else {
                    // Shows the offline message in the selected language, which defaults to 1.
                    int selectLanguage = preferences.getInt("SelectLanguage",1);
                    if(selectLanguage == 1)
                        showMessage(ChapterTenFragment5.this,"कृपया इंटरनेट से कनेक्ट करें");
                    else if(selectLanguage == 2)
                        showMessage(ChapterTenFragment5.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterTenFragment5.this, "Please Connect to Internet..");
                }
            }
        });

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
                            // Maps 0–100 progress to milliseconds. For example, a 180000 ms track
                            // at progress 50 gives 1800 × 50 = 90000.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the seek bar, so it still moves its thumb.
                return false;
            }
        });

        return  rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelAutoPlayTimer();

        // A paused player is left as it is. Only a player that is still playing is reset, which
        // also restores the shared views.
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Used to start audio without a tap. It assumes mediaPlayer and playButton are already set,
     * and it toggles playing the same way a tap does.
     */
    public static void startPlayback(){
        playing = !playing;
        if(playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem ++;
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void cancelAutoPlayTimer(){
        if( autoPlayTimer != null) autoPlayTimer.cancel();
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, shows hours only when above zero, and
     * pads seconds to two digits. For example, 65000 gives 0 hours, 1 minute and 5 seconds, so
     * "1:05".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        String result = "";

        if (hours > 0) {
            result += hours + ":";
        }
        result += minutes + ":";
        result += (seconds < 10 ? "0" : "") + seconds;

        return result;
    }

    /**
     * Gives a reset player the URL again and prepares it synchronously. Any failure is only
     * printed, and playerIdle stays true.
     */
    public static void prepareMedia(){
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if(playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Runs only while playing. Progress is position over duration times 100, so 30000 of
        // 120000 ms gives 25. Then progressUpdater is posted 150 ms later and calls back here.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // True only when the active network has a validated internet connection
    public boolean isNetworkAvailable(Context context) {
        // Any exception during the lookup counts as offline.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The message goes to AppUtils with this fragment's root view and the chapters layout id,
     * shown for Snackbar's short duration.
     */
    public static void showMessage(ChapterTenFragment5 fragment, String message) {
        AppUtils.displayMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
    
}
