/*
 * Shows one verse as Devanagari or romanised text with a translation, styled by saved preferences,
 * above a player that streams the verse's audio. onCreateView binds its views into static fields
 * that the static player helpers share. It then either starts an auto-play timer when no player
 * exists, or prepares the existing player and may start it at once. The play button creates or
 * re-prepares the single static MediaPlayer and toggles playback, while progressRunnable reposts
 * itself on the static handler to move the seek bar. Completion and onPause both go through
 * resetPlayer, which leaves the player idle so the next play must run prepareMedia first.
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

import app.common.ui.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Most player state is static, so every instance of this fragment drives the same MediaPlayer and
 * whichever views onCreateView bound last.
 */
public class ChapterVersesFragment277 extends Fragment {

    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public TextView sanskritText,englishText;
    public int orientation;
    public static SharedPreferences prefs;
    /**
     * Read by the click listener through MediaPlayer.create and by prepareMedia through
     * setDataSource.
     */
    public static String audioUrl;
    public ConstraintLayout playVerseLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has cleared the player's data source; while true the seek bar ignores
     * touches and the next play calls prepareMedia first.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    public final static Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Drives only the button icon and label; whether to pause or start is decided by
     * mediaPlayer.isPlaying().
     */
    public static boolean playing = false;
    /**
     * Static so that the static cancelCountDownTimer can reach the timer this fragment started.
     */
    public static CountDownTimer countDownTimer = null;

    public ConstraintLayout chaptersLayout;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if(MainActivity.isTodayVerse)
        {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
       orientation = getResources().getConfiguration().orientation;


       if(orientation != Configuration.ORIENTATION_LANDSCAPE)
           playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Kept in the static prefs so that the click listener can read the language setting later;
        // the keys read here are Background, IsNightMode, SelectLanguage and IsAutoPlay.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int colorTheme = prefs.getInt("Background",1);

        // Night mode overrides the Background choice entirely.
        if(prefs.getBoolean("IsNightMode",false))
        {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else {
            // Background 1 to 3 pick matching drawables and player colours; any other value,
            // including 0 or negative, falls to the fourth set.
            if( colorTheme == 1)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

            }
            else if( colorTheme == 2)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

            }
            else if( colorTheme == 3)
            {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }}




        // Progress is kept in percent, and the seek and update code both assume this range of 0 to
        // 100.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterEleven%2F30.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectLanguage = prefs.getInt("SelectLanguage",1);


        // SelectLanguage 1 or 2 shows Devanagari with one of two translations; any other value
        // shows the romanised verse with the English text.
        if(selectLanguage == 1 || selectLanguage == 2)
        {
            // Landscape shows the verse on one line; portrait breaks it into four lines with
            // newlines.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("लेलिह्यसे ग्रसमान: समन्ता- ल्लोकान्समग्रान्वदनैर्ज्वलद्भि: | तेजोभिरापूर्य जगत्समग्रं भासस्तवोग्रा: प्रतपन्ति विष्णो ||३०||");}
            else{
                sanskritText.setText("लेलिह्यसे ग्रसमान: समन्ता-\nल्लोकान्समग्रान्वदनैर्ज्वलद्भि: |\nतेजोभिरापूर्य जगत्समग्रं\nभासस्तवोग्रा: प्रतपन्ति विष्णो ||३०||");}

            if(selectLanguage ==1)

            {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishText.setText("हे विष्णु! आप अपने प्रज्वलित मुखों के साथ, सभी तरफ से सभी लोगों को निगलते हुए मैं देख रहा हूं। आपके तेज के द्वारा आप पूरी दुनिया में व्याप्त होकर, आप तीव्र उज्ज्वल किरणों द्वारा प्रकट हुए हैं।");

            }
            else{

                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("हा श्लोक ऐका");
                englishText.setText("हे विष्णू ! तुम्ही आपल्या प्रज्वलित मुखांनी, सर्व बाजूंनी सर्व लोकांना गिळंकृत करीत असल्याचे मी पाहत आहे. आपल्या तेजाने तुम्ही संपूर्ण जगत व्यापून, उग्र प्रखर होरपळणाऱ्या किरणांनी प्रकट झाला आहात.");

            }


        }
        else{

            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("lelihyase grasamānaḥ samantāl lokān samagrān vadanair jvaladbhiḥ tejobhir āpūrya jagat samagraṁ bhāsas tavogrāḥ pratapanti viṣhṇo");
        }
            else{
                sanskritText.setText("lelihyase grasamānaḥ samantāl\nlokān samagrān vadanair jvaladbhiḥ\ntejobhir āpūrya jagat samagraṁ\nbhāsas tavogrāḥ pratapanti viṣhṇo");

            }
        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView.setText("Play This Verse");

            englishText.setText("With your fiery tongues you are licking up the hosts of living beings on all sides and devouring them with your blazing mouths. O Vishnu, you are scorching the entire universe with the fierce, all-pervading rays of your effulgence.");}

        // The timer is created only while no player exists, and onPause cancels it through
        // cancelCountDownTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenAutoPlayTimer30(this, 2000, 500);
            countDownTimer.start();
        }


        // An existing player is assumed to be idle here, so it is given its data source and
        // prepared before its duration is shown.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play needs IsAutoPlay (default true) and currentVerse 30, the step of this
            // verse.
            if(prefs.getBoolean("IsAutoPlay",true) &&  ChapterElevenActivity.currentVerse == 30)
            {
                startPlayback();
            }

        }



        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // The audio streams from audioUrl, so without a validated network the player is only
            // touched to pause a playing verse.
            if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
            {
                // The flag flips before the player is known to exist; if creation fails just
                // below, it is flipped back so the icon stays in step.
                playing = !playing;

                // MediaPlayer.create returns an already prepared player, or null when it cannot
                // load the stream.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(),Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();

                }

                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                // The icon and label follow the new flag: pause icon with hidden label while
                // playing, play icon with visible label otherwise.
                if (playing) {
                    if(playTextView != null)
                    {playTextView.setVisibility(View.INVISIBLE);}
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if(playTextView != null)
                    {playTextView.setVisibility(View.VISIBLE);}
                    playButton.setBackgroundResource(R.drawable.ic_play);

                }

                // Pausing also removes the pending progress callback, so the bar stops where the
                // audio stopped; starting restarts the callback chain through updateProgress.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {

                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // The listener is set again on each click; on completion it advances
                    // MainActivity.selectedItem by one and then resets the player.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            MainActivity.selectedItem++;
                            resetPlayer(mediaPlayer);
                        }
                    });
                }

            }


            else{

                // Language 1 and 2 get Devanagari messages; any other value gets the English one.
                int language = prefs.getInt("SelectLanguage",1);
                if(language == 1)
                { showMessage(ChapterVersesFragment277.this, "कृपया इंटरनेट से कनेक्ट करें");}
                else  if(language == 2)
                { showMessage(ChapterVersesFragment277.this, "कृपया इंटरनेटशी कनेक्ट व्हा");}
                else{  showMessage(ChapterVersesFragment277.this, "Please Connect to Internet..");  }

               }


            }
        });



        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored without a player or while it is idle, since seeking needs a
                // prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress runs from 0 to 100, so seek by hundredths of the track
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);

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


    @Override
    public void onPause()
    {
        super.onPause();
        // Stops the auto-play timer so that it cannot fire after the fragment has left the screen.
        cancelCountDownTimer();
        // Only a playing player is reset; a paused one keeps its prepared state and position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Requires mediaPlayer to be non-null; onCreateView calls this only after checking that.
     */
    public static void startPlayback()
    {
        // The flag is flipped rather than set, so it ends up true only when it was false on entry.
        playing = !playing;
        if(playTextView != null)
        {playTextView.setVisibility(View.INVISIBLE);}
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        // Sets the same completion handling as the play button: advance the selected item, then
        // reset.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }

    }

    /**
     * Safe to call with no timer; cancelling an already finished or cancelled timer has no further
     * effect.
     */
    public static void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Minutes are never zero-padded and hours appear only when non-zero: 75000 ms gives 1:15, and
     * 3725000 ms gives 1 h, 2 min, 5 s, which is 1:2:05.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        StringBuilder time = new StringBuilder();
        if (hours > 0) {
            time.append(hours).append(":");
        }
        time.append(minutes)
                .append(":")
                .append(seconds < 10 ? "0" : "")
                .append(seconds);

        return time.toString();
    }
    /**
     * Requires a non-null mediaPlayer in the idle state, since setDataSource is only allowed
     * there.
     */
    public static void prepareMedia() {
        try {
            // prepare() blocks until the streamed source is ready; any failure is printed, and
            // then playerIdle and the seek bar stay as they were.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset() clears the data source and returns the player to idle, which playerIdle records
        // so the next play calls prepareMedia.
        mp.reset();
        playerIdle = true;
        // Removing the callback ends the progress loop, so the bar and time stay at zero after the
        // reset below.
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if(playTextView != null)
        {playTextView.setVisibility(View.VISIBLE);}
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Posts the next tick only while audio plays, so the loop ends by itself once playback pauses
     * or stops.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration, scaled to the 0 to 100 range: 45000 ms of 180000 ms gives
            // 0.25 * 100 = 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // Each tick updates the bar at most every 150 ms and queues progressRunnable, which
            // calls back into this method.
            handler.postDelayed(progressRunnable, 150);
        }
    }


    /**
     * Shared by every instance, which lets removeCallbacks find and cancel the exact runnable that
     * was posted.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Schedules the next tick first, then shows the elapsed time, for example 65000 ms as
            // 1:05.
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Reports a connection only when the active network has been validated as reaching the
     * internet; being connected to a network that has not been validated counts as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a context without the service, is treated as no connection.
            return false;
        }
    }

    /**
     * Hands the text to AppUtils together with this fragment's root view and the fragment layout
     * id, with a short display length.
     */
    public static void showMessage (ChapterVersesFragment277 context, String messageText) {
        AppUtils.showMessage(context.rootView, R.id.chaptersFragmentLayout, messageText, Snackbar.LENGTH_SHORT);
    }

}
