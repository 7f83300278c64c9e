/*
 * Shows one verse in the selected language and plays its recording from a remote URL, with a play
 * button, a seek bar and labels for elapsed and total time. onCreateView binds the views into
 * static fields and applies the saved background and language. It then either starts the auto-play
 * timer or re-prepares an existing player. Player state lives in static fields shared by the
 * static helpers, so other classes can call startPlayback, pausePlayback or restartPlayback. While
 * audio plays, handler ticks move the bar; completion or onPause goes through onPlaybackComplete,
 * which resets the player, so prepareMedia must run before it plays again.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment98 extends Fragment {

    /**
     * The views are held in static fields so the static helpers below can reach them; each
     * onCreateView rebinds them to the newest layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;

    public static SharedPreferences preferences;

    /**
     * Bound only when the layout is not landscape; every write below checks either the orientation
     * or null first.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView ;
    public ConstraintLayout playVerseLayout, mainLayout;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    public TextView sanskritVerseView, englishVerseView;
    public View rootView;

    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, and false again once prepareMedia
     * succeeds; the play button uses it to decide whether the player needs a data source again.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;

    public int orientation;
    /**
     * The no-argument constructor ties this handler to the looper of the thread that first loads
     * the class.
     */
    public final static Handler handler = new Handler();
    /**
     * Each tick refreshes the bar through updateProgress, which posts this runnable again while
     * audio plays, and then shows the position as text. The loop ends when the player stops or the
     * callbacks are removed.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));

        }
    };

    /**
     * Drives the button icon and the play label. Both the play button and startPlayback flip it
     * instead of setting it.
     */
    public static boolean isPlaying = false;

    public static CountDownTimer countDownTimer = null;

    /*
     * When the fragment is paused, the timer is cancelled
     * first and then, if audio is playing, it is stopped too.
     * */
    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled before the reset so that it cannot act on a player that is about
        // to be reset.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            onPlaybackComplete(mediaPlayer);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Other code reads this shared name to learn which screen is shown; the list is hidden
        // only in today-verse mode.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        final String SANSKRIT_VERSE_SIX = "yogī yuñjīta satatam ātmānaṁ rahasi sthitaḥ\n" + "ekākī yata-chittātmā nirāśhīr aparigrahaḥ";

        final String ENGLISH_VERSE_SIX =  "Those who seek the state of Yog should reside in seclusion, constantly engaged in " +
                "meditation with a controlled mind and body, getting rid of desires and possessions for " +
                "enjoyment.";

        // Devanagari verse, shown for Hindi and Marathi

        final String SANSKRIT_VERSE_SIX_HI =  "योगी युञ्जीत सततमात्मानं रहसि स्थित: |\n" +
                "एकाकी यतचित्तात्मा निराशीरपरिग्रह: ||१०||";

        // FOR HINDI lANGUAGE

        final String ENGLISH_VERSE_SIX_HI =  "योगी को अपने शरीर, मन और आत्मा को प्रभु के साथ एकजुट करना चाहिए। उसे एकांत में अकेला रहना चाहिए और ध्यान से मन को शांत करना चाहिए। " +
                "वह आकांक्षा और संग्रह या स्वामित्व की भावना से मुक्त होना चाहिए।";

        // FOR MARATHI lANGUAGE

        final String ENGLISH_VERSE_SIX_MR =  "योगी व्यक्तीने आपले शरीर, मन आणि आत्मा भगवंतांच्या ठायी युक्त केले पाहिजे. त्याने एकांतस्थळी एकटे राहावे आणि काळजीपूर्वक मनाला सतत संयमित केले पाहिजे. " +
                "त्याने आकांक्षा आणि संग्रहाच्या किंवा स्वामित्वाच्या भावनेपासून मुक्त असले पाहिजे.";

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        mainLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // getting activity
        Activity activity = requireActivity();

        preferences = activity.getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Values 1 to 3 pick matching backgrounds, and any other value falls to the fourth. Night
        // mode overrides all of them with the fifth.
        int predefinedBackground = preferences.getInt("Background", 1);

        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        if (!isNightMode){

            if (predefinedBackground == 1){
                mainLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }

            else if (predefinedBackground == 2){
                mainLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }

            else if (predefinedBackground == 3){
                mainLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else {
                mainLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }

        }
        else {
            mainLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }

        // The bar works in percent, 0 to 100, which matches the value computed in updateProgress
        // and the seek math in the touch listener.
        seekBar.setMax(101-1);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F10.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Value 1 gives Hindi text and 2 gives Marathi; both use the Devanagari verse. Any other
        // value gives the transliterated verse with English text.
        int selectedLanguage = preferences.getInt("SelectLanguage",1);

        if (selectedLanguage == 1 || selectedLanguage == 2){

            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                // Landscape shows the two verse lines joined on one line instead of split by a
                // newline.
                sanskritVerseView.setText("योगी युञ्जीत सततमात्मानं रहसि स्थित: | एकाकी यतचित्तात्मा निराशीरपरिग्रह: ||१०||");
            }
            else {
                sanskritVerseView.setText(SANSKRIT_VERSE_SIX_HI);
            }

            if (selectedLanguage == 1){

                if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText(ENGLISH_VERSE_SIX_HI);

            }
            else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText(ENGLISH_VERSE_SIX_MR);

            }
        }
        else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                playTextView.setText("Play This Verse");
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseView.setText("yogī yuñjīta satatam ātmānaṁ rahasi sthitaḥ ekākī yata-chittātmā nirāśhīr aparigrahaḥ");
            }
            else {
                sanskritVerseView.setText(SANSKRIT_VERSE_SIX);
            }

            englishVerseView.setText(ENGLISH_VERSE_SIX);
        }

        // With no player yet, a timer is created for this fragment with a 2000 ms total and 500 ms
        // ticks and started at once; what it does on each tick is defined by its own class.
        if (mediaPlayer == null){
            countDownTimer = new ChapterSixTenAutoPlayTimer(
                    VersePlayerFragment98.this,2000,500);
            countDownTimer.start();
        }

        // An existing player is given its data source again and prepared. It only starts on its
        // own when auto-play is enabled (the default is true) and the activity's current verse is
        // 10.
        if (mediaPlayer != null){
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)){
                if (ChapterSixActivity.currentVerse == 10){
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap works offline only to pause audio that is already playing; starting needs
                // a validated network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){

                    // The flag is flipped before the player is built so the icon change below
                    // follows the tap. If the player cannot be created, the flip is undone and the
                    // tap does nothing.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // A player that was reset after finishing has no data source, so it must
                        // be given one and prepared before start.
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

                    // Whether to pause or start is decided by the player's real state, not by the
                    // flag. Pausing also stops the progress ticks.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // The completion listener advances the shared selected item by one and then
                    // resets the player and the UI.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mp);
                            }
                        });

                }
                else {

                    // The snackbar text follows the same language values as the verse text.
                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1){
                        showSnackbar(VersePlayerFragment98.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if (language == 2){
                        showSnackbar(VersePlayerFragment98.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else {
                        showSnackbar(VersePlayerFragment98.this,"Please Connect to Internet..");
                    }

                }

            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Seeking is skipped while the player is reset, since it has no prepared media to
                // seek in.
                if (mediaPlayer != null && !playerIdle){
                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first, with integer truncation. For
                            // example, a 185,000 ms track at progress 40 gives 1850 × 40 = 74,000
                            // ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false lets the SeekBar still handle the touch and move its thumb. The
                // seek above reads the progress after this touch moved it.
                return false;
            }
        });


        return rootView;
    }

    /**
     * Needs a prepared, non-null player and bound views. It shows the pause icon and starts the
     * progress loop.
     */
    public static void startPlayback(){
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });
    }

    /**
     * Acts only on the first call, and only when a player exists and is not playing. It prepares
     * media, rewinds to the start and begins playback.
     */
    public static void restartPlayback(boolean isFirstTime){

        boolean isTodayVerse = isFirstTime;

        if (isTodayVerse && mediaPlayer != null && !mediaPlayer.isPlaying()){
            prepareMedia();
            mediaPlayer.seekTo(0);
            startPlayback();
        }

    }

    // Cancel Timer Method
    public static void cancelTimer(){
        // if timer is running then cancel it
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    // Pause Playback Method
    public static void pausePlayback(){
        // pause playback if music is playing
        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            // Only the flag and icon change here; the handler loop stops on its own because
            // updateProgress posts again only while audio plays.
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Minutes are not zero-padded, and the hours field is shown only when nonzero. For example,
     * 65,000 ms gives "1:05", and 3,725,000 ms gives 1 h, 2 min, 5 s, so "1:2:05".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60 * 60) % (1000 * 60)) / 1000);

        return ((hours > 0) ? (hours + ":") : "") +
                minutes + ":" +
                ((seconds < 10) ? "0" + seconds : seconds);
    }

    public static void prepareMedia() {
        try {
            // The player accepts a data source only in the idle state, that is after reset. Any
            // failure is printed and swallowed, which leaves playerIdle and the bar unchanged.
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
        // Reset returns the player to idle and clears its source. playerIdle records this so the
        // next tap calls prepareMedia.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing pending ticks stops progressUpdater from reading the reset player.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position is taken as a share of the duration in float before the cast. For
            // example, 30,000 of 120,000 ms gives 25.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition()/ mediaPlayer.getDuration() * 100f);
            seekBar.setProgress(progress);
            // Rescheduled only while playing, so the 150 ms loop stops by itself once playback
            // pauses or ends.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context c){
        boolean isConnected = false;
        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities != null) {
                // Reports true only when the active network has the validated capability. Null
                // capabilities or any exception, such as a null context, leave it false.
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return isConnected;
    }

    // showing snackbar method
    public static void showSnackbar(VersePlayerFragment98 fragment,String message){
        // The snackbar is anchored in the fragment's root view, so it can only be shown after
        // onCreateView has set rootView.
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout),
                message,Snackbar.LENGTH_SHORT).show();
    }

}
