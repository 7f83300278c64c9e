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

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment28 extends Fragment {

    /**
     * These views are static so the static helpers and progressRunnable can reach them. Each new
     * inflation overwrites them.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel, currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static MediaPlayer mediaPlayer;
    private static boolean playerIdle = false;
    /**
     * A Handler built with no arguments binds to the looper of the thread that loads this class,
     * and progressRunnable is posted there.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public TextView sanskritText, englishText;
    public ConstraintLayout playLayout, chaptersLayout;
    public View rootView;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * The flag is toggled by the play button and by autoPlay, and it is cleared only by
     * resetPlayback.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;
    public int orientation;

    /**
     * Function to Display the given Text on the Chapters Layout
     */
    public static void showSnackbar(ChapterVersesFragment28 fragment, String text) {
        // The message is placed on rootView, so this must only run after the view has been
        // inflated.
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        // attachToRoot is false; the returned view is attached by the caller of this method.
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // The name is set whether or not isTodayVerse is enabled.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        //Check if TodayVerse is Enabled or not
        if (MainActivity.isTodayVerse) {
            //Make the Chapter List on the Main Activity Invisible
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        // Text Widgets
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation; //Getting the Current Orientation of the Phone
        // In landscape the static playLabel is not reassigned here, so every later use is guarded
        // by an orientation or null check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE){ //If the Orientation is not LANDSCAPE
            playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);

        // Seek Bar
        seekBar = rootView.findViewById(R.id.playSeekBar);

        // Button Widgets
        playButton = rootView.findViewById(R.id.playVerseButton);

        // Constraint Layout Widgets
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Shared Preferences
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Getting the Selected Background from SharedPreferences & Setting it differently
        int whichBackground = preferences.getInt("Background", 1);
        boolean nightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode takes precedence over the chosen background.
        if (nightMode) {                      //If NightMode is Enabled
            chaptersLayout.setBackgroundResource(R.drawable.back_5); //Set the back_5 to Layout
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight)); //Setting the Background Color
        }
        else {                               // If NightMode is nor Enabled, we will Check other Backgrounds
            if (whichBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1); //Set the back_1 to Layout
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne)); //Setting the Background Color
            }
            else if (whichBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2); //Set the back_2 to Layout
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo)); //Setting the Background Color
            }
            else if (whichBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3); //Set the back_3 to Layout
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree)); //Setting the Background Color
            }
            else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4); //Set the back_4 to Layout
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour)); // Setting the Background Color
            }
        }

        // Setting the MAX for SeekBar
        seekBar.setMax(100); //100%

        //Setting up the Audio URL from Firebase Storage only
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/ChapterEighteen%2F36.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // Updating the Current Orientation of the Phone
        orientation = getResources().getConfiguration().orientation; //Getting the Current Orientation of the Phone

        // Get the selected Language and set the Texts as per it
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the same verse text and differ only in label and translation.
        // Any other value falls through to English.
        if(selectLanguage == 1 || selectLanguage == 2){
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){ // Orientation: Landscape
                sanskritText.setText("\u0938\u0941\u0916\u0902 \u0924\u094d\u0935\u093f\u0926\u093e\u0928\u0940\u0902 \u0924\u094d\u0930\u093f\u0935\u093f\u0927\u0902 \u0936\u0943\u0923\u0941 \u092e\u0947 \u092d\u0930\u0924\u0930\u094d\u0937\u092d | \u0905\u092d\u094d\u092f\u093e\u0938\u093e\u0926\u094d\u0930\u092e\u0924\u0947 \u092f\u0924\u094d\u0930 \u0926\u0941:\u0916\u093e\u0928\u094d\u0924\u0902 \u091a \u0928\u093f\u0917\u091a\u094d\u091b\u0924\u093f ||\u0969\u096c||");
            }
            else{ // Orientation: Portrait
                // The portrait text splits the verse over two lines with "\n", while landscape
                // keeps it on one line.
                sanskritText.setText("\u0938\u0941\u0916\u0902 \u0924\u094d\u0935\u093f\u0926\u093e\u0928\u0940\u0902 \u0924\u094d\u0930\u093f\u0935\u093f\u0927\u0902 \u0936\u0943\u0923\u0941 \u092e\u0947 \u092d\u0930\u0924\u0930\u094d\u0937\u092d |\n\u0905\u092d\u094d\u092f\u093e\u0938\u093e\u0926\u094d\u0930\u092e\u0924\u0947 \u092f\u0924\u094d\u0930 \u0926\u0941:\u0916\u093e\u0928\u094d\u0924\u0902 \u091a \u0928\u093f\u0917\u091a\u094d\u091b\u0924\u093f ||\u0969\u096c||");
            }

            if(selectLanguage == 1){
                if(orientation != Configuration.ORIENTATION_LANDSCAPE){ // Orientation: Portrait
                    playLabel.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902"); //Text: Play This Verse
                }
                englishText.setText("\u0939\u0947 \u092d\u0930\u0924\u0936\u094d\u0930\u0947\u0937\u094d\u0920\u093e ! \u092c\u0926\u094d\u0927 \u091c\u0940\u0935 \u091c\u093f\u0938 \u0924\u0940\u0928 \u092a\u094d\u0930\u0915\u093e\u0930 \u0915\u0947 \u0938\u0941\u0916 \u0915\u093e \u0906\u0928\u0902\u0926 \u0932\u0947\u0924\u093e \u0939\u0948 \u0914\u0930 \u091c\u0940\u0938\u0938\u0947 \u0909\u0938\u0915\u0940 \u092a\u0940\u0921\u093c\u093e \u0938\u092e\u093e\u092a\u094d\u0924 \u0939\u094b \u091c\u093e\u0924\u0940 \u0939\u0948 \u092f\u0947 \u0924\u0940\u0928 \u092a\u094d\u0930\u0915\u093e\u0930 \u0915\u0947 \u0938\u0941\u0916 \u0905\u092c \u092e\u0941\u091d \u0938\u0947 \u0938\u0941\u0928\u094b\u0964");
            }
            else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playLabel.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishText.setText("\u0939\u0947 \u092d\u0930\u0924\u0936\u094d\u0930\u0947\u0937\u094d\u0920\u093e ! \u092c\u0926\u094d\u0927 \u091c\u0940\u0935 \u091c\u094d\u092f\u093e \u0924\u0940\u0928 \u092a\u094d\u0930\u0915\u093e\u0930\u091a\u094d\u092f\u093e \u0938\u0941\u0916\u093e\u091a\u093e \u0909\u092a\u092d\u094b\u0917 \u0918\u0947\u0924\u094b \u0906\u0923\u093f \u091c\u094d\u092f\u093e\u092e\u0941\u0933\u0947 \u0924\u094d\u092f\u093e\u091a\u094d\u092f\u093e \u0926\u0941\u0903\u0916\u093e\u0902\u091a\u093e \u0905\u0902\u0924 \u0939\u094b\u0924\u094b \u0939\u0947 \u0924\u0940\u0928 \u092a\u094d\u0930\u0915\u093e\u0930\u091a\u0947 \u0938\u0941\u0916 \u0906\u0924\u093e \u092e\u093e\u091d\u094d\u092f\u093e\u0915\u0921\u0942\u0928 \u0910\u0915.");
            }
        }
        else{ // English
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) { // Orientation: Portrait
                playLabel.setText("Play This Verse"); //Display the Play Label Text
            }
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){ // Orientation: Landscape
                sanskritText.setText("sukha\u1e41 tv id\u0101n\u012b\u1e41 tri-vidha\u1e41 \u015bh\u1e5bi\u1e47u me bharatar\u1e63habha abhy\u0101s\u0101d ramate yatra du\u1e25kh\u0101nta\u1e41 cha nigachchhati");
            }
            else { // Orientation: Portrait
                sanskritText.setText("sukha\u1e41 tv id\u0101n\u012b\u1e41 tri-vidha\u1e41 \u015bh\u1e5bi\u1e47u me bharatar\u1e63habha\nabhy\u0101s\u0101d ramate yatra du\u1e25kh\u0101nta\u1e41 cha nigachchhati");
            }
            englishText.setText("And now hear from me, O Arjun, of the three kinds of happiness in which the embodied soul rejoices, and can even reach the end of all suffering.");
        }

        // The timer is created only when there is no player yet. It is kept in a static field so
        // onPause can cancel it.
        if(mediaPlayer == null) { //Checking, if MediaPlayer is NULL
            // CountDownTimer for Chapter 18: Verse 36
            countDownTimer = new ChapterEighteenVerse36Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // Check if Media Player is Not Null
        if(mediaPlayer != null){
            prepareMedia(); //Use to Prepare Media
            totalDurationText.setText(formatTime(mediaPlayer.getDuration())); // Set Total Duration Text
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true); //Get Info if Auto Play is On of Off
            // Auto Play is On & Only for the Particular Chapter 18 & Verse .. [ Chapter, Verse ]
            if(isAutoPlay && (ChapterEighteenActivity.globalVerse == 36)){
                autoPlay(); //Auto Play this Verse Sound
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){ //Checking for Internet Connection
                    // Play / Pause Button pressed?
                    playing = !playing;
                    if(mediaPlayer == null){
                        // MediaPlayer.create hands back a player that is already prepared, so
                        // prepareMedia is only run on a reset player.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle){
                        prepareMedia(); //Use to Prepare Media
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if(playing){ // If Music is Playing
                        if(playLabel != null){
                            playLabel.setVisibility(View.INVISIBLE); // Changing the Play Text Label
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause); // Play --> Pause
                    }
                    else{ //If Music is Paused
                        if(playLabel != null){
                            playLabel.setVisibility(View.VISIBLE); // Changing the Play Text Label
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play); // Play
                    }
                    if (mediaPlayer.isPlaying()) {
                        // Pending progress updates are removed before pausing, so the 150 ms loop
                        // is not left posting against a paused player.
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause(); // Pause this Music
                    }
                    else {
                        mediaPlayer.start(); // Start Music
                        updateProgress();
                    }
                    //On Completion of MediaPlayer
                    if(mediaPlayer != null) {
                        // The listener is set again on every press. It replaces the earlier one
                        // rather than adding another.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // The shared selected item is incremented before the reset, each
                                // time playback completes.
                                MainActivity.selectedItem++; // First Increase the Selected Item
                                resetPlayback(mp); //Reset the MediaPlayer
                            }
                        });
                    }
                }
                else { //If No Internet Connection is available
                    String text; //Declare a New String Object
                    // The language is read again at click time, so the message follows the current
                    // setting.
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);  //Get info of LANGUAGE
                    if(selectLanguage == 1){
                        text = "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902";
                    }
                    else if(selectLanguage == 2){
                        text = "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e";
                    }
                    else { //English Language
                        text = "Please Connect to Internet..";
                    }
                    showSnackbar(ChapterVersesFragment28.this, text); //To Display the Message
                }
            }
        });

        // To Track any Changes happens on SeekBar
        seekBar.setOnTouchListener(new View.OnTouchListener(){
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event){
                // Touches before any player exists only move the bar.
                if(mediaPlayer != null && !playerIdle){
                    SeekBar s = (SeekBar) view; // Identifies the Seek Bar from View
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    s.post(new Runnable() {
                        @Override
                        public void run() {
                            // SeekBar max is 100, so each step is duration/100 ms, with integer division
                            // done first. For a 125,050 ms track a step is 1250 ms, and progress 40 seeks
                            // to 50,000 ms.
                            int playPosition = (mediaPlayer.getDuration()/100) * s.getProgress(); // As per current Position
                            mediaPlayer.seekTo(playPosition); // Set the Position as Selected
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning False so the SeekBar still handles the Touch
                return false;
            }
        });
        // Returning the Main View as the Output
        return rootView;
    }

    /**
     * Stops the Timer and resets the MediaPlayer if it is Playing
     */
    @Override
    public void onPause() {
        super.onPause();
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        if(mediaPlayer != null){
            // Only a playing player is reset. A paused player is left as it is.
            if(mediaPlayer.isPlaying()){ // Checking whether MediaPlayer is Playing or Not
                resetPlayback(mediaPlayer); // Reset MediaPlayer
            }
        }
    }

    /**
     * Function to Auto Play this Verse
     */
    public static void autoPlay(){
        // The flag is toggled rather than set, so it assumes it was false when called. The caller
        // only calls this with a non-null player.
        playing = !playing;
        if(playLabel != null){
            playLabel.setVisibility(View.INVISIBLE); // Changing the Play Text Label
        }
        playButton.setBackgroundResource(R.drawable.ic_pause); // Play --> Pause
        mediaPlayer.start(); // Start Music
        updateProgress();
        //On Completion of MediaPlayer
        if(mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++; // First Increase the Selected Item
                    resetPlayback(mp); //Reset the MediaPlayer
                }
            });
        }
    }

    /**
     * Function to Prepare Media
     */
    public static void prepareMedia(){
        // Any exception from setDataSource or prepare is caught and only printed. The caller then
        // goes on with the player in whatever state it is in.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Function for formatting the Time Strings
     */
    public static String formatTime(long milliSeconds){
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        int min = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        // For example, 65,000 ms gives hours 0, min 1 and sec 5. The seconds get a leading "0"
        // below 10; minutes are never padded.
        int sec = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Generate the Time format
        return AppUtils.concatParts((hours > 0) ? AppUtils.numberWithSuffix(hours, ":") : "", min, ":", AppUtils.prefixedNumber(((sec < 10)) ? "0" : "", sec));
    }

    /**
     * Function to Reset the MediaPlayer and the Player Widgets
     */
    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer player){
        // After reset the player is back in the idle state and needs a data source and prepare
        // again, which prepareMedia supplies.
        player.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if(playLabel != null){
            playLabel.setVisibility(View.VISIBLE); // Changing the Play Text Label
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The time text is reset directly rather than through formatTime.
        currentTimeText.setText("0:00");
    }

    /**
     * Function to Track the Progress of MediaPlayer
     */
    public static void updateProgress(){
        if(mediaPlayer.isPlaying()){
            // The float cast keeps the ratio from truncating to 0 before the multiply. For
            // example, 30,000 of 120,000 ms gives 0.25, so the progress is 25.
            int progress = (int)(((float) mediaPlayer.getCurrentPosition()/mediaPlayer.getDuration())*100);
            seekBar.setProgress(progress);
            // Together with progressRunnable this forms a loop that reposts every 150 ms only
            // while the player reports playing. Once playback stops, no further post is made.
            handler.postDelayed(progressRunnable, 150); //To after 150 milliseconds
        }
    }

    /**
     * Runnable for Updating Progress Bar
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress(); //Track the Progress for SeekBar
            // The text is updated on every run, even on the last one after playback has stopped.
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition)); //Format the Time
        }
    };

    /**
     * Function to check the Internet Connection
     */
    public boolean isOnline(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();

            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            // VALIDATED requires that the system has confirmed internet access on the active
            // network, not just a connection. With no active network, the capabilities are null
            // and the result is false.
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                connected = true;
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return connected;
    }
}
