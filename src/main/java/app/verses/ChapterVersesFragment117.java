/*
 * Shows one verse with its translation and streams its recording, using play/pause, seek and time
 * controls held in static fields. onCreateView binds those controls, picks the background and text
 * from shared preferences, and then does one of two things. If no player exists, it starts a
 * ChapterEightTimer. If a player exists, it reloads the source and may autoplay. A tap on the
 * button creates or reloads the static MediaPlayer, flips the playing flag, and starts or pauses
 * playback. While audio plays, updateProgress and progressUpdater repost each other every 150 ms.
 * onPlaybackComplete resets the player to idle, so prepareMedia must run before the next start.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * All playback state lives in static fields, so every instance shares one player, timer and set of
 * controls. The controls from the latest inflated layout win.
 */
public class ChapterVersesFragment117 extends Fragment {
    /**
     * The inflated layout. showMessage reads it, so it is null until onCreateView has run on this
     * instance.
     */
    public View view;
    /**
     * Assigned in onCreateView and read by both MediaPlayer.create and prepareMedia, so it must be
     * set before either of them runs.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Created only when no player exists at inflation time. cancelTimer checks it for null before
     * cancelling.
     */
    public static CountDownTimer timer = null;
    public int orientation;
    /**
     * Drives only the button icon and the label. The pause-or-start choice reads
     * mediaPlayer.isPlaying() instead, so the two can disagree.
     */
    public static boolean playing = false;
    public TextView englishText, sanskritText;
    /**
     * Null until the first successful create. onCreateView uses whether it is null to choose
     * between starting the timer and reloading the player.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by onPlaybackComplete after reset, and cleared by a successful prepareMedia.
     * While it is true, seek touches are ignored and the next tap reloads the source.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout playVerseLayout,chaptersLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * The no-argument constructor binds this handler to the looper of the thread that initialises
     * the class.
     */
    public static final Handler handler = new Handler();

    /**
     * Reads mediaPlayer without a null check, so it may only be queued while a player exists. The
     * pause path and onPlaybackComplete remove it from the queue.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The time label is refreshed on every tick, after the seek bar update has run.
            final long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    // Shows a short message on the fragment's layout
    public static void showMessage(ChapterVersesFragment117 fragment, String message) {
        // This needs the fragment's view to be inflated, because the message anchors to its
        // chapters layout.
        Snackbar.make(fragment.view.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Each call overwrites every static control with views from this layout, so a view inflated
     * earlier stops receiving progress and icon updates.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.chapter_verses_fragment,container,false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The chapter list is hidden only when the shared today-verse flag is set.
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = view.findViewById(R.id.sanskritVerseText);
        englishText = view.findViewById(R.id.englishVerseText);
        // Read again further down with the same result. Both reads decide which views are set and
        // how the verse is split.
        orientation = getResources().getConfiguration().orientation;
        // In landscape playText is not reassigned and keeps any earlier value, so every later use
        // checks for null or orientation.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = view.findViewById(R.id.playTextView);
        // These static views are overwritten on every inflation, so every static helper later acts
        // on the most recent layout.
        currentTimeText = view.findViewById(R.id.currentTime);
        totalDurationText = view.findViewById(R.id.totalDuration);
        seekBar = view.findViewById(R.id.playSeekBar);
        playButton = view.findViewById(R.id.playVerseButton);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        chaptersLayout = view.findViewById(R.id.chaptersFragmentLayout);

        // Kept static so that the click handler can read the language setting again at tap time.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        // A missing key gives 1, which selects the first background.
        int selectedBackground = preferences.getInt("Background",1);
        boolean isNightModeOn = preferences.getBoolean("IsNightMode",false);

        // Night mode overrides the chosen background. Values other than 1 to 3 fall back to the
        // fourth style.
        if(isNightModeOn){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(selectedBackground==1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(selectedBackground==2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(selectedBackground==3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // progressUpdater reports progress as a percentage, and the touch handler seeks in steps
        // of duration/100, so both depend on this maximum.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEight%2F15.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // A missing key gives 1, which selects the first Devanagari branch.
        int selectedLang = preferences.getInt("SelectLanguage",1);
        // Languages 1 and 2 show the verse in Devanagari, each with its own translation and label.
        // Any other value shows the transliteration and English.
        if(selectedLang!=1 && selectedLang!=2){
            // playText is bound only in portrait, so its label is set only in that orientation.
            if(orientation!= Configuration.ORIENTATION_LANDSCAPE) playText.setText("Play This Verse");
            // Landscape places the whole transliteration on one line. Portrait breaks it into two
            // lines with a newline.
            if(orientation== Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("m\u0101m upetya punar janma du\u1e25kh\u0101layam a\u015bh\u0101\u015bhvatam n\u0101pnuvanti mah\u0101tm\u0101na\u1e25 sansiddhi\u1e41 param\u0101\u1e41 gat\u0101\u1e25");
            else sanskritText.setText("m\u0101m upetya punar janma du\u1e25kh\u0101layam a\u015bh\u0101\u015bhvatam\nn\u0101pnuvanti mah\u0101tm\u0101na\u1e25 sansiddhi\u1e41 param\u0101\u1e41 gat\u0101\u1e25");
            englishText.setText("Having attained Me, the great souls are no more subject to rebirth in this world, which is transient and full of misery, because they have attained the highest perfection.");
        }
        else{
            // Both Devanagari languages share this verse text, and only the translation and the
            // play label depend on selectedLang.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("\u092e\u093e\u092e\u0941\u092a\u0947\u0924\u094d\u092f \u092a\u0941\u0928\u0930\u094d\u091c\u0928\u094d\u092e \u0926\u0941:\u0916\u093e\u0932\u092f\u092e\u0936\u093e\u0936\u094d\u0935\u0924\u092e\u094d | \u0928\u093e\u092a\u094d\u0928\u0941\u0935\u0928\u094d\u0924\u093f \u092e\u0939\u093e\u0924\u094d\u092e\u093e\u0928: \u0938\u0902\u0938\u093f\u0926\u094d\u0927\u093f\u0902 \u092a\u0930\u092e\u093e\u0902 \u0917\u0924\u093e: ||\u0967\u096b||");
            else sanskritText.setText("\u092e\u093e\u092e\u0941\u092a\u0947\u0924\u094d\u092f \u092a\u0941\u0928\u0930\u094d\u091c\u0928\u094d\u092e \u0926\u0941:\u0916\u093e\u0932\u092f\u092e\u0936\u093e\u0936\u094d\u0935\u0924\u092e\u094d |\n\u0928\u093e\u092a\u094d\u0928\u0941\u0935\u0928\u094d\u0924\u093f \u092e\u0939\u093e\u0924\u094d\u092e\u093e\u0928: \u0938\u0902\u0938\u093f\u0926\u094d\u0927\u093f\u0902 \u092a\u0930\u092e\u093e\u0902 \u0917\u0924\u093e: ||\u0967\u096b||");
            // A value of 1 selects the first translation and label. A value of 2 reaches the else
            // branch.
            if(selectedLang==1) {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                englishText.setText("\u092e\u0947\u0930\u0940 \u092a\u094d\u0930\u093e\u092a\u094d\u0924\u093f \u0915\u0947 \u092c\u093e\u0926, \u092d\u0915\u094d\u0924 \u092e\u0939\u093e\u0924\u094d\u092e\u0928 \u0907\u0938 \u0926\u0941\u0916\u0940 \u0905\u0938\u094d\u0925\u093e\u092f\u0940 \u091c\u0940\u0935\u0928 \u092e\u0947\u0902 \u0915\u092d\u0940 \u0928\u0939\u0940\u0902 \u0932\u094c\u091f\u0924\u0947 \u0939\u0948\u0902, \u0915\u094d\u092f\u094b\u0902\u0915\u093f \u0909\u0928\u094d\u0939\u094b\u0902\u0928\u0947 \u092a\u0930\u092e \u0938\u093f\u0926\u094d\u0927\u0940 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930 \u0932\u0940 \u0939\u0948\u0964");
            }
            else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                englishText.setText("\u092e\u093e\u091d\u0940 \u092a\u094d\u0930\u093e\u092a\u094d\u0924\u0940 \u091d\u093e\u0932\u094d\u092f\u093e\u0935\u0930 \u092d\u0915\u094d\u0924\u093f\u092f\u094b\u0917\u0940 \u092e\u0939\u093e\u0924\u094d\u092e\u0947\u091c\u0928 \u092f\u093e \u0926\u0941\u0903\u0916\u092a\u0942\u0930\u094d\u0923 \u0924\u093e\u0924\u094d\u092a\u0941\u0930\u0924\u094d\u092f\u093e \u091c\u0917\u0924\u093e\u0924 \u0915\u0927\u0940\u091a \u092a\u0930\u0924\u0942\u0928 \u092f\u0947\u0924 \u0928\u093e\u0939\u0940\u0924, \u0915\u093e\u0930\u0923 \u0924\u094d\u092f\u093e\u0902\u0928\u093e \u092a\u0930\u092e \u0938\u093f\u0926\u094d\u0927\u0940 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u091d\u093e\u0932\u0947\u0932\u0940 \u0905\u0938\u0924\u0947.");
            }
        }
        // Without an existing player, a timer is started. Any existing timer is cancelled in onPause
        // through cancelTimer.
        if (mediaPlayer == null) {
            // Start a timer while no player exists yet
            timer = new ChapterEightTimer(this,2000, 500);
            timer.start();
        }
        // A player left over from an earlier view is reloaded here. Autoplay also needs the
        // preference on (default true) and a current chapter of 15.
        if (mediaPlayer != null){
            // Any exception thrown here is only printed, so the duration below is read from the
            // player in whatever state it was left.
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoPlay = preferences.getBoolean("IsAutoPlay",true);
            // autoPlay calls start() with no null check of its own, and this branch runs only when
            // mediaPlayer is non-null.
            if(autoPlay  && ChapterEightActivity.currentVerse==15) ChapterVersesFragment117.autoPlay();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A network is required only to begin playback. Pausing a player that is already
                // playing still works offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    // The flag is toggled before the player exists, so the icon and label follow
                    // the flag.
                    playing = !playing;
                    // The first tap creates the player from the URL. Later taps reload the source
                    // into the existing player after a reset.
                    if (mediaPlayer == null) {
                        // create returns a player that is already prepared, or null on failure.
                        // The null case is handled by the check below.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    // Reversing the toggle keeps the flag in step with the icon and label, which
                    // have not been changed yet.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // Refreshed on every tap because the player may have been created or reloaded
                    // just above.
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if(playText!=null) playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if(playText!=null) playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The real pause or start decision follows the player's own state, not the
                    // playing flag that was toggled above.
                    if (mediaPlayer.isPlaying()) {
                        // Pending progress ticks are removed before pausing so the seek bar and
                        // time stop moving.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start(); // Start playing
                        updateProgress(); // start updating seekbar
                    }
                    // Set up playback completed listener
                    if (mediaPlayer != null) {
                        // Attached again on every tap. setOnCompletionListener replaces the
                        // previous listener, so only one listener ever fires.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // The shared counter is bumped before the player is reset and the
                                // controls are restored.
                                MainActivity.selectedItem++;
                                ChapterVersesFragment117.onPlaybackComplete(mp);
                            }
                        });
                    }
                }
                else{
                    // The language is read fresh on each tap, so a change since inflation takes
                    // effect.
                    int selectedLang = preferences.getInt("SelectLanguage",1);
                    if(selectedLang==1) showMessage(ChapterVersesFragment117.this,"\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    else if(selectedLang==2) showMessage(ChapterVersesFragment117.this,"\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    else showMessage(ChapterVersesFragment117.this,"Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle after a reset, because no source is
                // loaded at that point.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division runs first, so the position is a whole multiple of
                            // duration/100. With duration 12,345 ms and progress 50 this is 123 * 50 =
                            // 6,150 ms. Progress is 0..100 because the max is set to 100.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar still handle the touch itself and move its
                // thumb.
                return false;
            }
        });
        return view;
    }

    /**
     * Stops the timer and stops any running playback, so audio and progress callbacks do not
     * continue after the user leaves the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        // The player is reset only while it plays. A paused player keeps its position and source.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Stop playback and reset the player controls
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Callers must make sure mediaPlayer is not null, since start() runs before the null check
     * below. The flag is toggled, not forced to true.
     */
    public static void autoPlay(){
        playing = !playing;
        if(playText!=null) playText.setVisibility(View.INVISIBLE);
        // The pause icon is set whatever value the toggled flag now holds.
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start(); // Start playing
        updateProgress(); // start updating seekbar
        // Set up playback completed listener
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    ChapterVersesFragment117.onPlaybackComplete(mp);
                }
            });
        }
    }

    // True when the active network has a validated internet connection
    public boolean isNetworkAvailable(Context context) {
        // Any exception thrown by the calls below is printed, and the method then falls through to
        // return false.
        try {
            // With no active network, capabilities come back null and the result is false. Any
            // exception also yields false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork =connectivityManager.getActiveNetwork();

            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);

            // VALIDATED means the system confirmed internet access, not merely a connected
            // network.
            return networkCapabilities != null &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);


        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * cancel stops any further ticks. The field still refers to the cancelled timer afterwards.
     */
    public static void cancelTimer(){
        if(timer!=null) timer.cancel();
    }

    /**
     * Exceptions are printed and swallowed, so callers go on with whatever state the player was
     * left in. prepare() is synchronous and returns only once the stream is ready or has failed.
     */
    public static void prepareMedia()
    {
        // Reset the seek bar and load the verse audio into the player
        try
        {
            // setDataSource throws on a player that is not idle. The catch block then leaves
            // playerIdle and the seek bar unchanged.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // These two updates run only when both calls succeed, so after a failure the next tap
            // with playerIdle still true tries again.
            playerIdle = false;
            seekBar.setProgress(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Hours appear only when nonzero, and minutes are never padded. 65,000 ms gives "1:05",
     * 3,725,000 ms gives "1:2:05", and 0 gives "0:00".
     */
    public static String formatTime(long milliseconds) {
        // The divisors are int arithmetic promoted to long. For 3,725,000 ms, hours is 3,725,000 /
        // 3,600,000 = 1.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The cast applies to the remainder and the int division follows it. For 3,725,000 ms this
        // is 125,000 / 60,000 = 2.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        // For 3,725,000 ms, 3,725,000 % 60,000 = 5,000, which gives 5 seconds. That value is below
        // 10, so it is printed as "05".
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String formattedTime = "";
        if (hours > 0) formattedTime += hours + ":";
        formattedTime += minutes + ":";
        if (seconds < 10) formattedTime += "0";
        formattedTime += seconds;

        return formattedTime;
    }

    /**
     * Called from the completion listeners and from onPause. It puts the player and every control
     * back into the not-playing state.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(@NonNull MediaPlayer mp) {
        // reset() puts the player back in the idle state, which the next prepareMedia needs before
        // it can set a data source again.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        // Forcing the flag to false means the next tap flips it back to true, which shows the
        // pause icon.
        playing = false;
        if(playText!=null) playText.setVisibility(View.VISIBLE);
        // Returns the seek bar to the start, because reset drops the source and any position with
        // it.
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Reset current time text
        currentTimeText.setText("0:00");
    }

    /**
     * Called when playback starts and by progressUpdater on each tick. mediaPlayer must be
     * non-null before it is called.
     */
    public static void updateProgress() {
        // The update is rescheduled only while the player runs, so the loop ends by itself once
        // playback pauses or completes.
        if(mediaPlayer.isPlaying()){
            // Float division avoids a result of 0 before the scaling. 30,000 ms of 120,000 ms
            // gives 25.
            final int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            // Sets the bar from player time rather than from the user's drag, so a seek shows up
            // on the next tick.
            seekBar.setProgress(progress);
            // Continue updating at intervals
            handler.postDelayed(progressUpdater, 150); // Update every 150 ms
        }
    }
}
