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

import app.shared.text.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment63 extends Fragment {

    /*declaring all variables and objects*/
    public View rootView;
    public TextView englishVerseText, sanskritVerseText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * The player and views are static, so a player created by an earlier instance of this fragment
     * is picked up again when the view is created anew.
     */
    public static MediaPlayer mediaPlayer;
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again after 150 ms only while audio
     * is playing, so the loop stops by itself once playback pauses or completes.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long time = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(time));
        }
    };

    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static CountDownTimer countDownTimer = null;
    public static boolean playing = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        /*connecting java file with layout file of this fragment*/
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        //used to determine current fragment so the bottom back buttons will show accordingly*/
        //Connecting views of xml file of this to the java file
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        /*to check orientation of the device*/
        orientation = getResources().getConfiguration().orientation;
        /*to not call this when screen is rotated to landscape*/
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        //Reference to shared preferences
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the chosen background. A stored value other than 1 to 3 falls back
        // to back_4.
        int selectedBackground = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Changing the background and color of the player layout
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectedBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectedBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectedBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A maximum of 100 makes progress a percentage, which both updateProgress and the seek
        // calculation assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSixteen%2F1.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 show the Devanagari verse, with 2 using the Marathi meaning and 1 the
        // Hindi one. Any other value shows English with a transliteration.
        int languageInteger = preferences.getInt("SelectLanguage", 1);
        /*Displaying verse content select new lines and text size acc to orientation*/
        if (languageInteger == 1 || languageInteger == 2) {
            // Landscape joins both half-verses on one line, while portrait breaks them apart.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("श्रीभगवानुवाच |\nअभयं सत्त्वसंशुद्धिर्ज्ञानयोगव्यवस्थिति: | दानं दमश्च यज्ञश्च स्वाध्यायस्तप आर्जवम् ||१||");
            } else
                sanskritVerseText.setText("श्रीभगवानुवाच |\nअभयं सत्त्वसंशुद्धिर्ज्ञानयोगव्यवस्थिति: |\nदानं दमश्च यज्ञश्च स्वाध्यायस्तप आर्जवम् ||१||");

            if (languageInteger == 2) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText("श्रीभगवान म्हणाले, निर्भयपणा, सत्त्वबुद्धी, आध्यात्मिक ज्ञानाचे अनुशीलन, दान, आत्मसंयम, यज्ञकर्म, वेदाध्ययन, तपस्या, साधेपणा हे सर्व दैवी गुण , हे भारता ! दैवी स्वभावाच्या मनुष्यांमध्ये आढळतात.   ");

            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("भगवान ने कहा, निर्भयता, सत्वबुद्धि, आध्यात्मिक ज्ञान का अभ्यास, दान, आत्मसंयम, यज्ञकर्म, वेद अध्ययन, तपस्या, सरलता ये सभी दिव्य गुण हैं, हे भारता ! दिव्य प्रकृति के मनुष्यों में पाए जाते है।");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishVerseText.setText("The Supreme Divine Personality said: O scion of Bharat, these are the saintly virtues of those endowed with a divine nature—fearlessness, purity of mind, steadfastness in spiritual knowledge, charity, control of the senses, performance of sacrifice, study of the sacred books, austerity, and straightforwardness. ");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Only the English layout shrinks the text to 16sp in landscape.
                sanskritVerseText.setTextSize(16f);
                englishVerseText.setTextSize(16f);
                sanskritVerseText.setText("śhrī-bhagavān uvācha\nabhayaṁ sattva-sanśhuddhir jñāna-yoga-vyavasthitiḥ dānaṁ damaśh cha yajñaśh cha svādhyāyas tapa ārjavam");
            } else
                sanskritVerseText.setText("śhrī-bhagavān uvācha\nabhayaṁ sattva-sanśhuddhir jñāna-yoga-vyavasthitiḥ\ndānaṁ damaśh cha yajñaśh cha svādhyāyas tapa ārjavam");
        }

        /*when no media player exists yet, start the countdown timer*/
        if (mediaPlayer == null) {
            countDownTimer = new Verse1AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // This runs only when a player survived from an earlier view. It is prepared again, and it
        // auto-plays when the preference is unset or true and the activity's current verse is 1.
        if (mediaPlayer != null) {
            /*it sets audion to media player*/
            prepareMediaPlayer();
            /*duration of the audio(eg:4:08)*/
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSixteenActivity.currentVerse == 1)
                    startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNetworkAvailable = isNetworkAvailable(getContext()); //calling isNetworkAvailable  function to check if their is any internet connection
                //if their is internet connection, or the verse is playing (so it can be paused)
                if (isNetworkAvailable || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag drives the icon and label. Whether audio starts or pauses is
                    // decided further down by isPlaying().
                    playing = !playing;

                    // A player from create() comes back already prepared. An existing one that was reset has to
                    // get its data source set and be prepared again.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));

                    else if (playerIdle)
                        prepareMediaPlayer();

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    //when audio is playing
                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    //when audio is not playing
                    else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    //if audio is already playing then on click it will be stopped
                    if (mediaPlayer.isPlaying()) {
                        // Pending progress ticks are removed before pausing so no update runs
                        // against the paused player.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    }
                    //else it will be started
                    else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    //   its listens to reaches to end or any other invocation of completion 
                    if (mediaPlayer != null) {
                        // The listener is set again on every click, so each completion bumps the
                        // counter once and then resets the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++; // counter in MainActivity, incremented on each completion
                                onPlaybackComplete(mp);
                            }
                        });
                    }


                }
                //else it will show a message
                else {
                    //it sets the message according to language
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    // The message follows the same language numbering: 1 Hindi, 2 Marathi,
                    // otherwise English.
                    if (selectedLanguage == 1)
                        showMessage(ChapterVersesFragment63.this, "कृपया इंटरनेट से कनेक्ट करें");

                    else if (selectedLanguage == 2)
                        showMessage(ChapterVersesFragment63.this, "कृपया इंटरनेटशी कनेक्ट व्हा");

                    else
                        showMessage(ChapterVersesFragment63.this, "Please Connect to Internet..");
                }
            }
        });

        //this will be triggerd when user will touch the seek bar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying. For example, 245000 ms
                            // gives 2450 ms per step, so progress 40 seeks to 98000 ms, and any remainder
                            // under 100 ms is dropped.
                            int playPosition = (mediaPlayer.getDuration() / 100) * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the event to the SeekBar's own touch handling, which
                // moves the thumb.
                return false;
            }
        });

        return rootView;
    }

    /*cancel countdown timer and stop playback if audio is playing*/
    @Override
    public void onPause() {
        super.onPause();
        cancelCountDown(); // used to cancel the timer
        // Only audio that is actually playing is stopped and reset here. A paused player is left
        // as it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    //it is used to start the audio
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE); //used to make a text view invisible
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start(); // used to start the audio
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

    //it is used to cancel the timer
    public static void cancelCountDown() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }


    //to format the time in hours and minutes and seconds from milliseconds
    public static String formatTime(long milliseconds) {
        // For example, 3725000 ms gives hours 1, minutes 2 and seconds 5. The hours part is left
        // out when it is zero, and seconds below 10 get a leading "0".
        int hours = (int) (milliseconds / (60 * 60 * 1000));
        // The remainder is always under 3600000, so the cast to int cannot overflow before
        // dividing.
        int minutes = (int) (milliseconds % (60 * 60 * 1000)) / (60 * 1000);
        int seconds = (int) ((milliseconds % (60 * 1000)) / 1000);

        return AppUtils.concatWithInt(hours > 0 ? AppUtils.intWithSuffix(hours, ":") : "", minutes, ":", AppUtils.prefixedInt(seconds < 10 ? "0" : "", seconds));
    }


    //shows a message on the fragment layout
    public static void showMessage(ChapterVersesFragment63 fragment, String message) {
        AppUtils.displayMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);

    }

    //sets the audio source, prepares the media player and resets the seek bar
    public static void prepareMediaPlayer() {
        try {
            // setDataSource is accepted only after the player has been reset. Any exception here,
            // including a failed prepare, is only printed, and the player is left as it was.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } 
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //this function resets the media player and the player controls
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() returns the player to its idle state, so the next play has to go through
        // prepareMediaPlayer again.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    
    //this function updates the seek bar progress while playing the audio
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from being truncated to 0 by integer division. For
            // example, 30000 ms of 120000 ms gives 0.25 * 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    //it check internet connectivity is available or not
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network currentNetwork = cm.getActiveNetwork();
            NetworkCapabilities caps = cm.getNetworkCapabilities(currentNetwork);
            if (caps != null) {
                // Only a network the system has validated counts as connected. No active network
                // gives null capabilities, and that or any exception returns false.
                if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    isConnected = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
