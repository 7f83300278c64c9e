/*
 * Displays one verse of chapter ten in the chosen language and drives a streamed recitation of it.
 * The player, its views, a Handler, the playing and idle flags and the auto-play timer are static,
 * so the static methods below act on whichever views the latest onCreateView bound. Playback moves
 * through start, a 150 ms progress loop on the Handler, and onPlaybackComplete, which resets the
 * player and marks it idle. A reset player must pass through prepareAudio before it can start
 * again, and onPause cancels the timer and treats a playing track as finished.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterTenVerseFragment3 extends Fragment {
    public TextView englishVerseText, sanskritVerseText ;
    public ConstraintLayout playVerseLayout, chaptersFragmentLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText ,playText, currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Reassigned in every onCreateView before the timer or prepareAudio can run, since
     * MediaPlayer.create and prepareAudio both read it.
     */
    public static String audioUrl;
    /**
     * Null until the first create succeeds. Completion and onPause reset it rather than release
     * it, so from then on it stays non-null and is reused through prepareAudio.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True between onPlaybackComplete and the next successful prepareAudio. While it is true the
     * click handler prepares before starting and the seek listener ignores touches, because a
     * reset player has no source.
     */
    private static boolean playerIdle = false;
    /**
     * Runs progressUpdater every 150 ms during playback; removing the callback from it is what
     * stops that loop on pause and completion.
     */
    public static final Handler handler = new Handler();
    /**
     * Follows what the button shows, not the player itself: it is flipped on accepted taps and by
     * startPlayback, and forced false only by onPlaybackComplete.
     */
    public static boolean isPlaying = false;
    public static SharedPreferences prefs;
    public static CountDownTimer autoPlayTimer = null;

    public int orientation;
    public View rootView;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        // get verse text views
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        // Check the orientation mode of phone
        orientation = getResources().getConfiguration().orientation;
        // playText is bound only outside landscape, so the landscape branches below never touch it
        // and the shared playback code checks it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE){
            playText = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Change Wallpaper and player color based on user's choice
        prefs = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the background choice. Values 1 to 3 pick the matching drawable and
        // player colour; anything else, such as 4 or an unexpected 7, falls through to the fourth
        // set.
        int choise = prefs.getInt("Background", 1);
        if (prefs.getBoolean("IsNightMode", false)){
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else {
            if (choise == 1){
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }else if (choise == 2){
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }else if (choise == 3){
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Set the Maximum value of seek bar
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterTen%2F19.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        // To get the orientation description of phone
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with the translation and play label for that
        // value; any other value shows the transliteration and the English text. Landscape joins
        // the verse halves onto one line instead of two.
        int selectedLanguage = prefs.getInt("SelectLanguage", 1);
        // Check the selected language for showing verses of the chapter and set it on text view
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("श्रीभगवानुवाच |\n" +
                        "हन्त ते कथयिष्यामि दिव्या ह्यात्मविभूतय: | प्राधान्यत: कुरुश्रेष्ठ नास्त्यन्तो विस्तरस्य मे ||१९||");
            } else{
                sanskritVerseText.setText("श्रीभगवानुवाच |\n" +
                        "हन्त ते कथयिष्यामि दिव्या ह्यात्मविभूतय: |\n" +
                        "प्राधान्यत: कुरुश्रेष्ठ नास्त्यन्तो विस्तरस्य मे ||१९||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playText.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("श्रीभगवान ने कहा, ठीक है, मैं तुम्हें अपनी " +
                        "मनमोहक अभिव्यक्तियों के बारे में बताऊंगा; लेकिन " +
                        "मैं केवल प्रमुख अभिव्यक्तियों का वर्णन करूँगा, " +
                        "क्योंकि हे अर्जुन! मेरा ऐश्वर्य अनंत है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playText.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("श्रीभगवान म्हणाले, ठीक आहे, मी तुला माझ्या " +
                        "विलोभनीय अभिव्यक्तींबद्दल सांगेन; परंतु ज्या प्रमुख " +
                        "अभिव्यक्ती आहेत त्यांचेच मी कथन करीन, " +
                        "कारण हे अर्जुना ! माझे ऐश्वर्य अनंत आहे.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("śhrī bhagavān uvācha\n" +
                        "hanta te kathayiṣhyāmi divyā hyātma-vibhūtayaḥ prādhānyataḥ kuru-śhreṣhṭha nāstyanto vistarasya me");
            } else{
                playText.setText("Play This Verse");
                sanskritVerseText.setText("śhrī bhagavān uvācha\n" +
                        "hanta te kathayiṣhyāmi divyā hyātma-vibhūtayaḥ\n" +
                        "prādhānyataḥ kuru-śhreṣhṭha nāstyanto vistarasya me");
            }
            englishVerseText.setText("The Blessed Lord spoke: I shall now briefly describe my divine glories to you, O best of the Kurus, for there is no end to their detail.");
        }


        // The 2000 ms timer with 500 ms ticks is made only while no player exists; when one
        // already exists, the block below handles auto-play instead.
        if (ChapterTenVerseFragment3.mediaPlayer == null) {
            // Auto Play timer to auto start audio after sometime when verse is launch
            autoPlayTimer = new TenVerseAutoPlayTimer(this, 2000, 500);// 2 seconds
            autoPlayTimer.start();
        }

        // An existing player is reset before prepareAudio gives it its source again and prepares
        // it on this thread. Auto-play here needs currentVerse to be 19.
        if (ChapterTenVerseFragment3.mediaPlayer != null){
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay",true))
                if (ChapterTenActivity.currentVerse == 19){
                    startPlayback();
                }
        }


        // play Button on click listener
        playButton.setOnClickListener(v -> {
            // A tap is accepted with validated internet, or without it when the player is already
            // playing, so playback can still be paused offline.
            if (hasInternetConnection(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                // The flag is flipped before the player is known to exist so the icon can follow
                // it; if create returns null the flip is undone just below and the tap changes
                // nothing.
                isPlaying = !isPlaying;
                // create or prepare mediaPlayer
                if (mediaPlayer == null) {
                    // create returns an already prepared player, so only the reset player goes
                    // through prepareAudio.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) prepareAudio();
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));


                // Set playing and stop icon when media is playing or paused
                if (isPlaying) {
                    if (playText != null)
                        playText.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                }else{
                    if (playText != null)
                        playText.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // Check play and pause when playbutton clicked
                if(mediaPlayer.isPlaying()){
                    // The branch follows the player's real state, not isPlaying. Pausing also
                    // drops the pending progressUpdater, so the loop stays stopped until start
                    // calls updateProgress again.
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                }
                else {
                    mediaPlayer.start();
                    updateProgress();
                }

                // Advance the selected item and reset the player when playback completes
                if (ChapterTenVerseFragment3.mediaPlayer != null) {
                    // The listener is set again on each tap; when the track ends it raises
                    // MainActivity.selectedItem by one, then resets the player and the controls.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem = MainActivity.selectedItem + 1;
                            onPlaybackComplete(mp);
                        }
                    });
                }

            }else{
                // The offline message uses the same language preference: 1 and 2 get their own
                // text, any other value the English one.
                int language = prefs.getInt("SelectLanguage", 1);
                if (language == 1)
                    showMessage(this,"कृपया इंटरनेट से कनेक्ट करें");
                else if (language == 2)
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showMessage(this, "Please Connect to Internet..");
            }
        });

        // Seek on seek bar of media
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A null or reset player has nothing to seek, so the touch is left to the seek bar
                // alone.
                if(mediaPlayer != null && !playerIdle){
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division truncates before the multiply. A 125 050 ms track at
                            // progress 40 gives 1250 * 40 = 50 000 ms. This runs after the seek bar
                            // handles the event, so the progress it reads is the one after this touch.
                            int playPositonSeek = (mediaPlayer.getDuration()/100)* playSeekBar.getProgress();
                            mediaPlayer.seekTo(playPositonSeek);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch itself and move its thumb,
                // which the posted seek then reads.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling first keeps the auto-play timer from firing once the fragment is paused. A
        // playing track is then reset as if it had finished, so audio stops on leaving; a player
        // that is not playing is left as it is.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Flips isPlaying rather than setting it, so it expects the flag to be false on entry. It
     * needs a non-null, prepared mediaPlayer; in onCreateView it is reached only after
     * prepareAudio.
     */
    static public void startPlayback() {
        isPlaying = !isPlaying;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        // Advance the selected item and reset the player when playback completes
        if (ChapterTenVerseFragment3.mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was ever created; a cancelled CountDownTimer does not run its
     * onFinish.
     */
    static public void cancelTimer(){
        if (ChapterTenVerseFragment3.autoPlayTimer != null){
            ChapterTenVerseFragment3.autoPlayTimer.cancel();
        }
    }

    /**
     * The snackbar is placed through the fragment's rootView, so onCreateView must have run first.
     */
    public static void showMessage(ChapterTenVerseFragment3 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    // Method to check there is a validated internet connection or not
    public boolean hasInternetConnection(Context context) {
        // Only a network with NET_CAPABILITY_VALIDATED counts, so a connection the system has not
        // confirmed as reaching the internet reads as offline. Null capabilities give false, and
        // any exception, such as from a null context, is printed and also gives false.
        boolean isInternetConnected = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            isInternetConnected = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }catch (Exception e){
            e.printStackTrace();
        }
        return isInternetConnected;
    }


    // Method to format the milliseconds to [hours:]minutes:seconds
    public static String formatTime(long milliseconds) {
        // Hours appear only when nonzero, and only seconds are padded. 3 725 000 ms gives 1 hour,
        // with 125 000 ms left for 2 minutes and 5 seconds, so "1:2:05"; 65 000 ms gives "1:05".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String time="";
        if (hours>0){
            time += hours + ":";
        }
        time += minutes + ":";

        if (seconds < 10) {
            time += "0";
        }
        time += seconds;

        return time;
    }


    // Method to reset the seek bar and prepare the media player
    public static void prepareAudio() {
        // setDataSource and prepare work only on an idle player, which onPlaybackComplete
        // produces. On failure the exception is printed and playerIdle keeps its value, so the
        // next tap tries to prepare again; on success the seek bar returns to 0.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Method to change the playbutton to previous icon when audio is complete or stop
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {

        // Serves both natural completion and onPause. reset returns the player to its idle state
        // instead of freeing it, and playerIdle records that so the next play prepares it again;
        // the progress loop stops and every control goes back to its start value.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    //Method to update seek bar progress of audio
    public static void updateProgress() {
        // Progress is a percentage that matches the seek bar maximum of 100 set in onCreateView. A
        // position of 30 000 ms in a 120 000 ms track gives 0.25 * 100 = 25; the float cast keeps
        // the quotient from truncating to 0. The loop reposts only while the player is playing, so
        // after a pause it ends by itself.
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // Runnable to update progress of seek bar
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress runs first and schedules the next run if the player is still playing;
            // the time label is then refreshed from the same player.
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
}
