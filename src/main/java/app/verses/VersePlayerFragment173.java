/*
 * Shows one verse in the chosen language and plays its audio from a remote URL through a single
 * MediaPlayer kept in static fields. onCreateView binds the views and picks the background and
 * texts from SharedPreferences. It then either starts a countdown timer (no player yet) or reloads
 * the existing player and may auto-play. A play-button click creates or reloads the player and
 * toggles it; a seek-bar touch seeks it. progressUpdater and updateProgress repost each other
 * every 150 ms to move the bar, and resetPlayback ends playback and leaves the player needing a
 * new source.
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

import app.common.util.helpers.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Views, the player, the timer and the flags are static so the static helpers below can drive the
 * UI; every call to onCreateView rebinds the views to the newly inflated layout, and the player is shared
 * across calls.
 */
public class VersePlayerFragment173 extends Fragment
{
    public View rootView;
    public TextView sanskritText,englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTime,totalDuration,playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback has reset the player, which must then get its source again through
     * prepareMedia before it can play; seek touches are ignored while it is true.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    public ConstraintLayout chaptersLayout,playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again 150 ms later while the player
     * is playing, so the pair loops until playback stops or the callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTime.setText(formatTime(currentPosition));
        }
    };
    public int orientation;
    /**
     * Tracks what the button icon shows; it is flipped rather than read from the player, so the
     * icon and mediaPlayer.isPlaying() are kept in step by the click handler, startPlayback,
     * pausePlayback and resetPlayback.
     */
    public static boolean isPlaying=false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the shown fragment name in MainActivity's static field.
        MainActivity.currentFragmentName="TodayVerseFragment";
        if(MainActivity.isTodayVerse)
        {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        }

        sanskritText=rootView.findViewById(R.id.sanskritVerseText);
        englishText=rootView.findViewById(R.id.englishVerseText);
        // playText is looked up only outside landscape, and every later write to it is guarded by
        // the same orientation test or a null check.
        orientation = getResources().getConfiguration().orientation;
        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            playText=rootView.findViewById(R.id.playTextView);
        }

        currentTime=rootView.findViewById(R.id.currentTime);
        totalDuration=rootView.findViewById(R.id.totalDuration);
        seekBar=rootView.findViewById(R.id.playSeekBar);
        playButton=rootView.findViewById(R.id.playVerseButton);


       playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
       playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
       chaptersLayout=rootView.findViewById(R.id.chaptersFragmentLayout);

       preferences=requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
       // The background choice defaults to 1; night mode takes priority over it, and any value
       // other than 1, 2 or 3 falls to the fourth drawable and colour.
       int chapterBackground=preferences.getInt("Background",1);
       boolean isNightMode=preferences.getBoolean("IsNightMode",false);

       if(isNightMode)
       {
           chaptersLayout.setBackgroundResource(R.drawable.back_5);
           playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

       } else if(chapterBackground==1)
       {
           chaptersLayout.setBackgroundResource(R.drawable.back_1);
           playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));


       }else if(chapterBackground==2)
       {
           chaptersLayout.setBackgroundResource(R.drawable.back_2);
           playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));


       }else if(chapterBackground==3)
       {
           chaptersLayout.setBackgroundResource(R.drawable.back_3);
           playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));


       }
        else
       {
           chaptersLayout.setBackgroundResource(R.drawable.back_4);
           playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
       }

        // Progress is kept as a percentage of the track: updateProgress writes 0–100 and the seek
        // handler reads it back the same way.
        seekBar.setMax(100);

       audioUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwelve%2F11.mp3?alt=media&token=YOUR_ACCESS_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Language 1 and 2 share the Devanagari verse and differ only in the translation and
        // prompt; any other value, default included, gets the romanised verse and English text.
        int selectedLanguage=preferences.getInt("SelectLanguage",1);

        if(selectedLanguage == 1 || selectedLanguage == 2)// Hindi Or Marathi
        {
            // Landscape shows the verse on one line; portrait breaks it in two with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritText.setText("अथैतदप्यशक्तोऽसि कर्तुं मद्योगमाश्रित: | सर्वकर्मफलत्यागं तत: कुरु यतात्मवान् ||११||");

            }
            else
            {
                sanskritText.setText("अथैतदप्यशक्तोऽसि कर्तुं मद्योगमाश्रित: |\nसर्वकर्मफलत्यागं तत: कुरु यतात्मवान् ||११||");
            }

            //////////////// Translation /////////////////////
            if(selectedLanguage == 1)//// Hindi
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("हालाँकि, यदि तुम मेरी भावनाओं के साथ कर्म करने में असमर्थ होगे तो कर्म के सभी फलों का त्याग करके कर्म करने का और आत्मस्थित होने का प्रयास करो।");

            }
            else //////// Marathi
            {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("तथापि, तू जर माझ्या भावनेने युक्त होऊन कर्म करण्यात असमर्थ असशील तर सर्व कर्मफळांचा त्याग करून कर्म करण्याचा आणि आत्मस्थित होण्याचा प्रयत्न कर.");


            }

        }
        else////// English
        {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritText.setText("athaitad apy aśhakto \u2019si kartuṁ mad-yogam āśhritaḥ sarva-karma-phala-tyāgaṁ tataḥ kuru yatātmavān");

            }
            else
            {
                sanskritText.setText("athaitad apy aśhakto \u2019si kartuṁ mad-yogam āśhritaḥ\nsarva-karma-phala-tyāgaṁ tataḥ kuru yatātmavān");
            }
            englishText.setText("If you are unable to even work for Me in devotion, then try to renounce the fruits of your actions and be situated in the self.");

        }



        // With no player yet, a timer is created for this fragment with a 2000 ms span and 500 ms
        // ticks.
        if(mediaPlayer == null)
        {
            countDownTimer = new AutoPlayTimerChapter12Verse11(this, 2000, 500);
            countDownTimer.start();
        }


        ////////////// If the MediaPlayer already exists, reuse it //////////

        if(mediaPlayer!=null)
        {
           // An existing player is reloaded from audioUrl, its duration shown, and playback starts
           // at once only when auto-play (default on) is set and the chapter screen's current
           // verse is 11.
           prepareMedia();
            totalDuration.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay=preferences.getBoolean("IsAutoPlay", true);
            int currentVerse = ChapterTwelveActivity.currentVerse;
            if( isAutoPlay && currentVerse==11)
            {
                startPlayback();
            }
        }

         /////////// Play Button OnClick /////////////
        playButton.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v)
            {

                // Being online is required only to start; a player that is already playing may
                // still be paused without a connection.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
                {
                    // The flag is flipped before the player exists, so if MediaPlayer.create
                    // returns null the flip is undone and the click does nothing.
                    isPlaying = !isPlaying;
                    if(mediaPlayer==null)
                    {
                        mediaPlayer=MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle)
                    {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDuration.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows the flipped flag, while pause or start below follows the
                    // player's actual state.
                    if(isPlaying)
                    {
                        if(playText!=null)
                        {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }else
                    {
                        if(playText!=null)
                        {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);


                    }
                    if(mediaPlayer.isPlaying())
                    {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    }
                    else
                    {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if(mediaPlayer != null)
                    {
                        // On completion the shared item index in MainActivity is advanced by one
                        // and the player is reset to the idle state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem+1;
                                resetPlayback(mp);
                            }

                        });
                    }
                }
                else
                {
                    // No internet connection
                    int language=preferences.getInt("SelectLanguage",1);
                    // The message language follows the same preference values as the verse text:
                    // 1, 2, then anything else.
                    if(language == 1)////Hindi
                    {
                        showSnackbar(VersePlayerFragment173.this,"कृपया इंटरनेट से कनेक्ट करें");

                    }
                    else if(language == 2)///Marathi
                    {
                        showSnackbar(VersePlayerFragment173.this,"कृपया इंटरनेटशी कनेक्ट व्हा");

                    }
                    else////English
                    {
                        showSnackbar(VersePlayerFragment173.this,"Please Connect to Internet..");

                    }
                }

            }
        });

        // Seek the audio to the position picked on the seek bar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is ignored until a player exists, and while it is idle.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first, so its remainder is dropped: a
                            // 95,550 ms track at progress 40 seeks to 955 × 40 = 38,200 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTime.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, so it still drags its thumb and
                // updates the progress read above.
                return false;
            }
           });

        return rootView;
    }


    /**
     * Counts a network only when it reports the validated capability; any exception, such as one
     * from a null context, is printed and gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities activeNetwork = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (activeNetwork != null && activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending timer and, if audio is playing, resets the player so nothing keeps
        // playing after the fragment is paused.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayback(mediaPlayer);


    }

    /**
     * Shows the pause icon, starts the player, begins the progress loop and installs the same
     * completion handling as the click handler; mediaPlayer must already be prepared.
     */
    public static void startPlayback()
    {
        isPlaying = !isPlaying;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem+1;
                    resetPlayback(mp);
                }

            });
        }
    }

    /**
     * Replays from the start only when the caller's flag is set and a player exists but is not
     * playing; the source is reloaded first, since the player may have been reset.
     */
    public static void replayIfIdle(boolean q11IsPlaying) {
        if (q11IsPlaying && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMedia();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The progress loop is not cancelled here; its next run finds the player paused and does not
     * post itself again.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playText != null) {
                playText.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }


    /**
     * 65,000 ms gives hours 0, minutes 1 and seconds 5; the hours part is passed only when
     * non-zero, and seconds under 10 get a "0" prefix so they stay two digits.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) (milliseconds % 60000) / 1000;

            return AppUtils.joinParts(
                    hours > 0 ? AppUtils.numberWithSeparator(hours, ":") : "",
                    minutes, ":",
                    AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds)
            );

    }



    /**
     * The seek bar is zeroed after loading, so a failed load leaves it as it was; any
     * failure while loading is printed and swallowed.
     */
    public static void prepareMedia() {
        // setDataSource and prepare are the steps that bring a reset player back to a playable
        // state, so playerIdle is cleared only after both succeed.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateProgress() {
        // Only a playing player updates the bar and reposts the loop: 30,000 ms into a 120,000 ms
        // track gives 0.25 × 100 = 25.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mp) {
        // reset() returns the player to the idle state and drops its source, so the next play must
        // go through prepareMedia, which playerIdle signals.
        mp.reset();
        playerIdle = true;
        // Callbacks are removed so the progress loop stops reading the player once it has been
        // reset.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playText!=null)
        {
            playText.setVisibility(View.VISIBLE);
        }

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTime.setText("0:00");

    }
    /**
     * Passes the root view, the chapters layout id and the short duration to AppUtils to show the
     * message.
     */
    public static void showSnackbar(VersePlayerFragment173 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
