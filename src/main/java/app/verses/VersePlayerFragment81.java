/*
 * Shows one verse with its translation and a player for the verse's audio, which is loaded from
 * audioUrl. onCreateView binds the inflated views into static fields and sets the backgrounds from
 * saved preferences. It then fills the texts by the saved language and orientation. If no player
 * exists yet it starts a timer; otherwise it prepares the existing shared player and may start it.
 * Playback state lives in static fields shared with the static methods, so a player reset by
 * onPlaybackComplete is marked idle and must pass through prepareMedia before it can play again.
 * While audio plays, progressUpdater re-posts itself every 150 ms to move the seek bar and the
 * clock.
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

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment81 extends Fragment {

    /**
     * Static, so the player outlives each fragment instance; steps 6 and 7 of onCreateView choose
     * their path by whether it is still null.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after reset() and false only when prepareMedia succeeds; the
     * click handler and the seek listener read it to know a data source must be loaded again.
     */
    private static boolean playerIdle = false;

    /**
     * These are static so the static playback methods can reach them. Each onCreateView call reassigns them
     * to the newest inflated view.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Drives the play/pause icon. Clicks and startPlayback flip it, and onPlaybackComplete clears
     * it; the actual start or pause decision is taken from mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;

    //UI Elements
    public TextView sanskritTextView, englishTextView;
    public int orientation;
    public static String audioUrl;
    public static SharedPreferences prefs;


    /**
     * Shared by updateProgress and the places that stop the progress loop with removeCallbacks.
     */
    public static final Handler handler = new Handler();
    /**
     * Forms a loop with updateProgress: this calls it, it posts this again 150 ms later, and the
     * loop ends once the player is no longer playing or the callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTimeMillis = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTimeMillis));
        }
    };
    /**
     * Holds the timer created in step 6 so that onPause can cancel it through cancelTimer.
     */
    public static CountDownTimer timer = null;
    public View rootView;
    public ConstraintLayout playerLayout, contentLayout;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        //1.Where we are
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // Hides the chapters list only when the flag is set; otherwise its visibility is left
        // unchanged.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);


        //2.UI Elements
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape the static field is not reassigned and keeps whatever an earlier call
        // stored. That is why the text code below writes to it only in portrait, while the click
        // and completion code test it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playerLayout = rootView.findViewById(R.id.playVerseLayout);
        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        //3.Background colors
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Defaults to 1 when nothing is saved. The else branch below covers 4 and every other
        // value, including 0.
        int backgroundPosition = prefs.getInt("Background", 1);
        boolean isNight = prefs.getBoolean("IsNightMode", false);

        // Progress is kept as a percentage, 0 to 100; both updateProgress and the seek formula in
        // step 9 assume this range.
        seekBar.setMax(100);

        //4.Color Setup
        if (isNight) {
            // Night mode is checked first, so it overrides whatever background position is saved.
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundPosition == 1) {
            contentLayout.setBackgroundResource(R.drawable.back_1);
            playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundPosition == 2) {
            contentLayout.setBackgroundResource(R.drawable.back_2);
            playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundPosition == 3) {
            contentLayout.setBackgroundResource(R.drawable.back_3);
            playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            contentLayout.setBackgroundResource(R.drawable.back_4);
            playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        //5.Data Setup
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterOne%2F10.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Defaults to 1. Values 1 and 2 show the Devanagari verse with a translation; any other
        // value falls through to the English branch.
        int language = prefs.getInt ("SelectLanguage", 1);
        if (language == 1  ||  language == 2) {
            String textSanskritVerse, textEnglishVerse;

            //  Devanagari verse, on one line in landscape
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                textSanskritVerse = "\u0905\u092a\u0930\u094d\u092f\u093e\u092a\u094d\u0924\u0902 \u0924\u0926\u0938\u094d\u092e\u093e\u0915\u0902 \u092c\u0932\u0902 \u092d\u0940\u0937\u094d\u092e\u093e\u092d\u093f\u0930\u0915\u094d\u0937\u093f\u0924\u092e\u094d | \u092a\u0930\u094d\u092f\u093e\u092a\u094d\u0924\u0902 \u0924\u094d\u0935\u093f\u0926\u092e\u0947\u0924\u0947\u0937\u093e\u0902 \u092c\u0932\u0902 \u092d\u0940\u092e\u093e\u092d\u093f\u0930\u0915\u094d\u0937\u093f\u0924\u092e\u094d ||\u0967\u0966||";
            else
                textSanskritVerse = "\u0905\u092a\u0930\u094d\u092f\u093e\u092a\u094d\u0924\u0902 \u0924\u0926\u0938\u094d\u092e\u093e\u0915\u0902 \u092c\u0932\u0902 \u092d\u0940\u0937\u094d\u092e\u093e\u092d\u093f\u0930\u0915\u094d\u0937\u093f\u0924\u092e\u094d |\n\u092a\u0930\u094d\u092f\u093e\u092a\u094d\u0924\u0902 \u0924\u094d\u0935\u093f\u0926\u092e\u0947\u0924\u0947\u0937\u093e\u0902 \u092c\u0932\u0902 \u092d\u0940\u092e\u093e\u092d\u093f\u0930\u0915\u094d\u0937\u093f\u0924\u092e\u094d ||\u0967\u0966||";
            sanskritTextView.setText (textSanskritVerse);

            //  Hindi (1) or Marathi (2) translation
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText ("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                textEnglishVerse = "\u0939\u092e\u093e\u0930\u0940 \u0936\u0915\u094d\u0924\u093f \u0905\u0928\u0902\u0924 \u0939\u0948 \u0914\u0930 \u0939\u092e \u092a\u0942\u0930\u0940 \u0924\u0930\u0939 \u0938\u0947 \u092a\u093f\u0924\u093e\u092e\u0939 \u092d\u0940\u0937\u094d\u092e \u0926\u094d\u0935\u093e\u0930\u093e \u0938\u0902\u0930\u0915\u094d\u0937\u093f\u0924 \u0939\u0948\u0902, \u0932\u0947\u0915\u093f\u0928 \u092d\u0940\u092e \u0926\u094d\u0935\u093e\u0930\u093e \u0938\u093e\u0935\u0927\u093e\u0928\u0940\u092a\u0942\u0930\u094d\u0935\u0915 \u0938\u0902\u0930\u0915\u094d\u0937\u093f\u0924 \u0915\u093f\u090f \u0917\u090f \u092a\u093e\u0902\u0921\u0935\u094b\u0902 \u0915\u0940 \u0936\u0915\u094d\u0924\u093f \u0938\u0940\u092e\u093f\u0924 \u0939\u0948\u0964";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText ("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                textEnglishVerse = "\u0906\u092e\u091a\u0940 \u0936\u0915\u094d\u0924\u0940 \u0905\u092a\u0930\u093f\u092e\u093f\u0924 \u0906\u0939\u0947 \u0906\u0923\u093f \u092a\u093f\u0924\u093e\u092e\u0939 \u092d\u0940\u0937\u094d\u092e \u092f\u093e\u0902\u091a\u094d\u092f\u093e\u0926\u094d\u0935\u093e\u0930\u0947 \u0906\u092a\u0923 \u092a\u0942\u0930\u094d\u0923\u092a\u0923\u0947 \u0938\u0941\u0930\u0915\u094d\u0937\u093f\u0924 \u0906\u0939\u094b\u0924 ;\u092a\u0930\u0902\u0924\u0941 \u092d\u0940\u092e\u093e\u0928\u0947 \u0915\u093e\u0933\u091c\u0940\u092a\u0942\u0930\u094d\u0935\u0915 \u0930\u0915\u094d\u0937\u093f\u0932\u0947\u0932\u0940 \u092a\u093e\u0902\u0921\u0935\u093e\u0902\u091a\u0940 \u0936\u0915\u094d\u0924\u0940 \u0939\u093f  \u092e\u0930\u094d\u092f\u093e\u0926\u093f\u0924 \u0906\u0939\u0947.";
            }
            englishTextView.setText (textEnglishVerse);
        }else {

            //  English
            String textSanskritVerse, textEnglishVerse;
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText ("Play This Verse");

            //  Transliterated verse, on one line in landscape
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                textSanskritVerse = "apary\u0101pta\u1e41 tadasm\u0101ka\u1e41 bala\u1e41 bh\u012b\u1e63hm\u0101bhirak\u1e63hitam pary\u0101pta\u1e41 tvidamete\u1e63h\u0101\u1e41 bala\u1e41 bh\u012bm\u0101bhirak\u1e63hitam";
            else
                textSanskritVerse = "apary\u0101pta\u1e41 tadasm\u0101ka\u1e41 bala\u1e41 bh\u012b\u1e63hm\u0101bhirak\u1e63hitam\npary\u0101pta\u1e41 tvidamete\u1e63h\u0101\u1e41 bala\u1e41 bh\u012bm\u0101bhirak\u1e63hitam";
            textEnglishVerse = "The strength of our army is unlimited and we are safely marshalled by Grandsire Bheeshma, while the strength of the Pandava army, carefully marshalled by Bheem, is limited.";

            sanskritTextView.setText(textSanskritVerse);
            englishTextView.setText(textEnglishVerse);
        }


        //6.Timer
        if (mediaPlayer == null) {
            // Runs only when no shared player exists yet; the timer class gets this fragment, 2000
            // and 500 as arguments.
            timer = new ChapterOneVerse10AutoPlayTimer(this, 2000L, 500L);
            timer.start();
        }


            //7.MediaPLayer Setup
            if (mediaPlayer != null) {
                // The prepare, duration and autoplay steps all sit inside this null check, so with
                // no player none of them runs.
                prepareMedia();
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                //Check AutoPlay
        boolean isAutoPlay = prefs.getBoolean("IsAutoPlay", true);
        // Autoplay needs the saved flag, which defaults to true, and the activity's current verse
        // to be 10.
        if (isAutoPlay && ChapterOneActivity.currentVerse == 10)
        startPlayback(); }

        //8.Button Click Listener
        playButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Proceeds when a validated network exists, or when audio is
                                    // already playing so that pausing works offline. Otherwise it
                                    // falls to the no-internet message.
                                    if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
        // The flag is flipped before the player is checked, so the null branch below flips it back
        // to leave the state unchanged.
        isPlaying = !isPlaying;


        if (mediaPlayer == null) {
            // MediaPlayer.create returns null when it cannot set up the source, which the next
            // check handles.
            mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
        } else if (playerIdle) {
            // A player reset by onPlaybackComplete has no data source and must be loaded again
            // before start().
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
            playButton.setBackgroundResource(R.drawable.ic_pause); // Change to pause icon
        } else {
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);  // Change to play icon
        }


        // Start or pause follows the player's real state rather than the flag, so the icon and the
        // audio can differ if the two ever fall out of step.
        if (mediaPlayer.isPlaying()) {
            handler.removeCallbacks(progressUpdater); // Stop updating the progress
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
            updateProgress(); // Start updating the progress
        }


        // When the playback ends
        if (mediaPlayer != null) {
            // Set on every click. Only natural completion runs this, so only then is selectedItem
            // increased before the player is reset.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }

    } else {    //No Internet
        // Languages 1 and 2 each get their own message text; any other value gets the English one.
        int language = prefs.getInt ("SelectLanguage", 1);
        if (language == 1)
            showMessage(VersePlayerFragment81.this, "कृपया इंटरनेट से कनेक्ट करें");
        else if (language == 2)
            showMessage(VersePlayerFragment81.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
        else
            showMessage(VersePlayerFragment81.this, "Please Connect to Internet..");
    }

}

        });


        //9.Seek Bar Setup
        seekBar.setOnTouchListener(new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
        // Skipped while the player is idle after reset, since it then has no loaded source to seek
        // in.
        if (mediaPlayer != null && !playerIdle) {
        // The bar moves its progress after this listener returns, so the seek runs
        // once that has happened.
        view.post(new Runnable() {
        @Override
        public void run() {
        // Integer division first: a 95,500 ms track gives 955 ms per step, so progress 40 seeks to
        // 38,200 ms.
        int playPositionToSeek = (((SeekBar) view).getProgress()) * (mediaPlayer.getDuration() / 100);
        mediaPlayer.seekTo(playPositionToSeek);

        // Update current time view
        currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
        }
        });
        }
        // Returning false lets the SeekBar still handle the touch and move its thumb. The seek
        // above uses the progress from after this event is applied.
        return false;
        }
        });


        return rootView;
        }


    @Override
    public void onPause() {
        super.onPause();
        // Cancels the timer first, so it cannot act after the fragment is paused.
        cancelTimer();
        // Calls onPlaybackComplete directly, not through the completion listener, so leaving the
        // screen resets the player without increasing selectedItem.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }


    //Method to Start Playback
    public static void startPlayback() {

            // Flips rather than sets the flag, so it ends true only if it was false beforehand.
            // mediaPlayer must already be non-null, as it is in the single call from onCreateView.
            isPlaying = !isPlaying;


    if (playTextView != null)
    playTextView.setVisibility(View.INVISIBLE);

            playButton.setBackgroundResource(R.drawable.ic_pause);
            mediaPlayer.start();
            updateProgress();


    if (mediaPlayer != null) {
    // Same completion behaviour as the click handler, so an autoplayed verse also increases
    // selectedItem when it ends naturally.
    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        MainActivity.selectedItem++;

    onPlaybackComplete(mediaPlayer);
    }
    });
    }

    }


    //Cancel Timer
    public static void cancelTimer() {
    // timer stays null until the first onCreateView call that finds no player.
    if (timer != null) {
    // Safe to call repeatedly; a timer that is already finished or cancelled is just cancelled
    // again.
    timer.cancel();
    }
    }

    //Method to show message
    public static void showMessage(VersePlayerFragment81 versePlayerFragment, String message) {
    // Shows the text as a short snackbar on the fragment's root view, anchored by the content
    // layout id.
    AppUtils.showNotice(versePlayerFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    //Function to format time in milliseconds as [h:]m:ss
    public static String formatTime(long millis) {
        // The hour part is dropped below one hour. For example, 65,000 ms gives 0 hours, 1 minute
        // and 5 seconds, passed on as 1, ":" and "0" with 5, while minutes are not padded.
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

        return AppUtils.concat(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "",
                minutes, ":", AppUtils.textWithNumber(seconds < 10 ? "0" : "", seconds));
    }

    //Function to prepare media
    public static void prepareMedia() {

        try {
            // Needs a player in the idle state that reset() leaves behind; a failure here or in
            // prepare is only printed and leaves playerIdle unchanged, so the next click tries
            // again.
            mediaPlayer.setDataSource(audioUrl);
            // prepare() is synchronous, so the duration can be read as soon as this returns.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Function to handle media completion
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() returns the player to its idle state without a data source, which is what
        // playerIdle records.
        mediaPlayer.reset();
        playerIdle = true;
        // Stops the 150 ms loop so that it no longer moves the bar back from 0.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Writes the reset clock directly instead of using formatTime, which would produce the
        // same text for 0 ms.
        currentTimeView.setText("0:00");
    }

    //Function to update SeekBar progress
    public static void updateProgress() {
        // When not playing, nothing is posted, which ends the loop that progressUpdater keeps
        // going.
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int totalDuration = mediaPlayer.getDuration();
            // Float division gives a percentage: 30,000 ms of 120,000 ms is 0.25, so progress 25.
            int progress = (int)(((float)currentPosition / (float)totalDuration) * 100);
            seekBar.setProgress(progress);

            // Update media progress every 150 ms
            handler.postDelayed(progressUpdater, 150);
        }
    }

    //Method to check network availability
    public boolean isNetworkAvailable(Context context) {
        boolean available = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // getActiveNetwork() is null when there is no network, and the capabilities are then
            // null too, which leaves the result false.
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // Requires a validated connection rather than just a connected one, so a network
            // without working internet counts as unavailable.
            if (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                available = true;
        } catch (Exception e) {
            // Any failure, for example a null context from getContext(), is printed and reported
            // as no network.
            e.printStackTrace();
        }
        return available;
    }

}
