/*
 * Shows one verse with its translation in the saved language and theme, and streams that verse's
 * audio through a single MediaPlayer kept in static fields. onCreateView picks texts and colors
 * from SharedPreferences. It then either starts an init timer when no player exists yet, or
 * re-prepares the existing player and may auto-play it. The play button, the seek bar touch
 * handler, progressUpdater and resetPlayback all act on the same static player, views and flags,
 * so they reflect whichever instance inflated its view last. playerIdle marks a player that was
 * reset and must go through prepareAudio before it can start again.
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

import app.common.outline.support.OutlineHelpers;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment31 extends Fragment{
    /**
     * Schedules progressUpdater; calling removeCallbacks with progressUpdater stops the 150 ms
     * refresh loop.
     */
    public static final Handler progressHandler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playHintText;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayback; the play button then calls prepareAudio, and the seek bar ignores
     * touches until prepareAudio succeeds and clears it.
     */
    private static boolean playerIdle = false;
    public static CountDownTimer initTimer=null;
    public TextView  sanskritVerseText,englishVerseText;
    public ConstraintLayout playVerseLayout,chaptersLayout ;
    public View rootView;
    /**
     * Flipped by each accepted button press and by autoPlay, and cleared by resetPlayback; it
     * decides which icon is shown and whether the hint is visible.
     */
    public static boolean isVersePlaying=false;
    public static SharedPreferences preferences;
    public static String audioUrl;
    public int orientation;
    /**
     * Refreshes the seek bar through updateProgress, which reposts this runnable after 150 ms
     * while playing, then shows the elapsed time.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            VersePlayerFragment31.updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            VersePlayerFragment31.currentTimeText.setText(VersePlayerFragment31.formatTime(currentTime));
        }
    };
    public static void showSnackbar(VersePlayerFragment31 fragment, String message)
    {
        OutlineHelpers.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
    // Inflates the verse view, applies theme and language, and wires up the audio player
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName="TodayVerseFragment";
        // When the verse is shown as today's verse, the activity's chapter list is hidden.
        if(MainActivity.isTodayVerse)
        {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText=rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText=rootView.findViewById(R.id.englishVerseText);
        orientation=getResources().getConfiguration().orientation;
        // The hint view is only looked up in portrait; every later use either repeats the
        // orientation check or tests for null.
        if(orientation!= Configuration.ORIENTATION_LANDSCAPE)
        {
            playHintText=rootView.findViewById(R.id.playTextView);
        }
        currentTimeText=rootView.findViewById(R.id.currentTime);
        totalDurationText=rootView.findViewById(R.id.totalDuration);
        playSeekBar=rootView.findViewById(R.id.playSeekBar);
        playVerseButton=rootView.findViewById(R.id.playVerseButton);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout=rootView.findViewById(R.id.chaptersFragmentLayout);
        // Progress is a percentage of the track, so the seek and update code map 0 to 100 onto the
        // duration.
        playSeekBar.setMax(100);
        @SuppressLint("SdCardPath") String uniqueID = "com.example.bhagavadgita";
        preferences=requireContext().getSharedPreferences(uniqueID,Context.MODE_PRIVATE);
        // Values 1, 2 and 3 pick their own background image and player color, and any other value
        // falls through to the fourth; night mode overrides all of them.
        final int savedImage=preferences.getInt("Background",1);
        if(preferences.getBoolean("IsNightMode",false))
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else
        {
            if(savedImage==1)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if(savedImage==2)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if(savedImage==3)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F7.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation=getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in hint and translation;
        // any other value uses the transliteration and English. Landscape keeps each verse on one
        // line, and portrait breaks it with a newline.
        int language = preferences.getInt("SelectLanguage",1);
        if(language==1||language==2)
        {
            if(orientation== Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritVerseText.setText("अस्माकं तु विशिष्टा ये तान्निबोध द्विजोत्तम | नायका मम सैन्यस्य संज्ञार्थं तान्ब्रवीमि ते ||७||");
            }
            else
            {
                sanskritVerseText.setText("अस्माकं तु विशिष्टा ये तान्निबोध द्विजोत्तम |\nनायका मम सैन्यस्य संज्ञार्थं तान्ब्रवीमि ते ||७||");
            }
            if(language==1)
            {
                if(orientation!= Configuration.ORIENTATION_LANDSCAPE)
                {
                    playHintText.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText(
                        "हे ब्राह्मणश्रेष्ठ! आपकी जानकारी के लिए, मैं आपको उन सेना अधिकारियों के बारे में बताऊंगा जो मेरी सेना का नेतृत्व करने के लिए विशेष रूप से योग्य हैं।"
                );

            }
            else
            {
                if(orientation!= Configuration.ORIENTATION_LANDSCAPE)
                {
                    playHintText.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("हे ब्राह्मणश्रेष्ठ ! तुमच्या माहितीकरिता, माझ्या सैन्याचे नेतृत्व करण्यासाठी विशेष पात्र असणाऱ्या सेनाधिकाऱ्याविषयी मी तुम्हाला सांगतो.");
            }
        }
        else
        {
            if(orientation!= Configuration.ORIENTATION_LANDSCAPE)
            {
                playHintText.setText("Play This Verse");
            }
            if(orientation== Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritVerseText.setText("asmākaṁ tu viśhiṣhṭā ye tānnibodha dwijottama nāyakā mama sainyasya sanjñārthaṁ tānbravīmi te");
            }
            else
            {
                sanskritVerseText.setText("asmākaṁ tu viśhiṣhṭā ye tānnibodha dwijottama\nnāyakā mama sainyasya sanjñārthaṁ tānbravīmi te");
            }
            englishVerseText.setText("O best of Brahmins, hear too about the principal generals on our side, who are especially qualified to lead. These I now recount unto you.");
        }
        // With no player yet, a timer built from this fragment, 2000 and 500 is started; onPause
        // cancels it through cancelInitTimer.
        if(mediaPlayer==null)
        {
            initTimer= new ChapterOneVerse7Timer(this,2000,500);
            initTimer.start();
        }
        // An existing player is re-prepared with this verse's URL. Auto-play then runs only when
        // the preference is on (default true) and the activity's current verse is 7.
        if(mediaPlayer!=null)
        {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay",true))
            {
                if(ChapterOneActivity.currentVerse==7)
                {
                    autoPlay();
                }
            }
        }
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presses are accepted offline only while audio is playing, so pausing still works
                // without a network.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player is known to exist; if MediaPlayer.create
                    // returns null, the flip is undone and nothing else changes.
                    isVersePlaying = !isVersePlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isVersePlaying) {
                        if(playHintText!=null)
                        {
                            playHintText.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playHintText!=null)
                        {
                            playHintText.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not the flag, decides between pause and start;
                    // pausing also drops the pending progress refresh.
                    if (mediaPlayer.isPlaying()) {
                        progressHandler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the activity's selected item advances by one, and the
                        // player and UI return to their idle, zeroed state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayback(mp);
                            }
                        });
                    }
                }
                else
                {
                    // The offline message follows the same language setting, and any value besides
                    // 1 and 2 gives English.
                    int language = preferences.getInt("SelectLanguage",1);
                    if(language==1)
                    {
                        showSnackbar(VersePlayerFragment31.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if(language==2)
                    {
                        showSnackbar(VersePlayerFragment31.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else
                    {
                        showSnackbar(VersePlayerFragment31.this,"Please Connect to Internet..");
                    }
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored with no player or an idle one, since getDuration and seekTo
                // need a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            int touchProgress = seekBar.getProgress();
                            // The division runs first: a 45,678 ms track gives 456 ms per percent,
                            // so progress 50 seeks to 22,800 ms.
                            int newPosition = (totalDuration / 100) * touchProgress;

                            mediaPlayer.seekTo(newPosition);

                            long currentTime = mediaPlayer.getCurrentPosition();
                            currentTimeText.setText(formatTime(currentTime));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }
    // Stops the start timer and any running playback when the fragment pauses
    @Override
    public void onPause() {
        super.onPause();
        cancelInitTimer();
        if(mediaPlayer!=null)
        {
            // Only a playing player is reset; a paused one keeps its position and prepared state.
            if (mediaPlayer.isPlaying()) {
                resetPlayback(mediaPlayer);
            }
        }
    }
    /**
     * Starts playback without a button press. It flips isVersePlaying rather than setting it, so
     * it expects the flag to be false, and it needs an already prepared player.
     */
    public static void autoPlay()
    {
        isVersePlaying=!isVersePlaying;
        if(playHintText!=null)
        {
            playHintText.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayback(mp);
                }
            });
        }
    }
    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelInitTimer()
    {
        if(initTimer!=null)
        {
            initTimer.cancel();
        }
    }
    /**
     * Builds m:ss and adds an hours field only from one hour up. For example, 65,000 ms gives
     * 1:05, and 3,725,000 ms gives 1:2:05 because minutes are not padded.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        StringBuilder formattedTime = new StringBuilder();

        if (hours > 0) {
            formattedTime.append(hours).append(":");
        }

        formattedTime.append(minutes).append(":");
        if (seconds < 10) {
            formattedTime.append("0");
        }
        formattedTime.append(seconds);

        return formattedTime.toString();
    }

    /**
     * Sets the verse URL and prepares synchronously, so the caller waits until the stream is
     * ready. On any exception the stack trace is printed, playerIdle keeps its value and the bar
     * is not moved.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        progressHandler.removeCallbacks(progressUpdater);
        isVersePlaying=false;
        if(playHintText!=null)
        {
            playHintText.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }
    public static void updateProgress() {
        // At 12,000 ms of 48,000 ms, the float ratio 0.25 times 100 sets progress 25, and the cast
        // drops any fraction. The next refresh is scheduled only while playing, so pausing ends
        // the loop.
        if (mediaPlayer.isPlaying()) {
            float total=(float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            int progress = (int)total;
            playSeekBar.setProgress(progress);
            progressHandler.postDelayed(progressUpdater, 150);
        }
    }
    /**
     * True only when the active network reports a validated connection. No active network gives
     * null capabilities and false, and any exception, such as one from a null context, is printed
     * and also gives false.
     */
    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            @SuppressLint("MissingPermission") Network activeNetwork = connectivityManager.getActiveNetwork();

            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);

            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
