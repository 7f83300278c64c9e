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

import app.common.util.outline.OutlineHelper;

import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Shows one verse with its text in the saved language and script, and a streamed audio player with
 * a play button, seek bar and time labels.
 */
public class ChapterVerseFragment15 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static MediaPlayer mediaPlayer;
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * Static, so the play controls and player outlive any one view; each new view overwrites these
     * references and the static methods act on the latest one.
     */
    public static final Handler handler = new Handler();
    /**
     * Calls startProgressUpdates first, which reposts this runnable only while the player is
     * playing, so the loop ends by itself on pause or completion.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            startProgressUpdates();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout playLayout;
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout contentLayout;
    public int orientation;

    /// SHOW A MESSAGE ON THE FRAGMENT LAYOUT ///
    public static void showMessage(ChapterVerseFragment15 fragment, String message) {
        OutlineHelper.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /// Here we are taking the reference of our XML layout ///
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The chapter list is hidden only in the today-verse mode.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        /// INITIALIZE TEXT VIEW ///
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        /// IF NOT LANDSCAPE MODE ///
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        /// INITIALIZE ALL THE UI ELEMENTS ///
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);

        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes priority over the saved background; Background defaults to 1 and any
        // value outside 1 to 3 falls to back_4.
        if (preferences.getBoolean("IsNightMode", false)) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            int background = preferences.getInt("Background", 1);
            if (background == 1) {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                contentLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                contentLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                contentLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        /// INITIALIZE THE SEEK BAR ///
        seekBar.setMax(100);
        /// INITIALIZE AUDIO ///
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F38.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        /// ASSIGNING ORIENTATION VALUE ///
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 select the Devanagari text below; any other value, including a missing
        // key that is not the default 1, takes the transliterated text and the English strings.
        int index = preferences.getInt("SelectLanguage", 1);
        if (index != 1 && index != 2) {
            /// IF NOT LANDSCAPE MODE ///
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            /// CHANGE THE SANSKRIT TEXT BASED ON ORIENTATION ///
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("kachchin nobhaya-vibhra\u1e63h\u1e6da\u015bh chhinn\u0101bhram iva na\u015bhyati aprati\u1e63h\u1e6dho mah\u0101-b\u0101ho vim\u016b\u1e0dho brahma\u1e47a\u1e25 pathi");
            else
                sanskritText.setText("kachchin nobhaya-vibhra\u1e63h\u1e6da\u015bh chhinn\u0101bhram iva na\u015bhyati\naprati\u1e63h\u1e6dho mah\u0101-b\u0101ho vim\u016b\u1e0dho brahma\u1e47a\u1e25 pathi");
            /// CHANGE THE ENGLISH TEXT BASED ON LANGUAGE ///
            englishText.setText("Does not such a person who deviates from Yog get deprived of both material and spiritual success, O mighty-armed Krishna, and perish like a broken cloud with no position in either sphere?");
        } else {
            /// CHANGE THE SANSKRIT TEXT BASED ON ORIENTATION ///
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("\u0915\u091a\u094d\u091a\u093f\u0928\u094d\u0928\u094b\u092d\u092f\u0935\u093f\u092d\u094d\u0930\u0937\u094d\u091f\u0936\u094d\u091b\u093f\u0928\u094d\u0928\u093e\u092d\u094d\u0930\u092e\u093f\u0935 \u0928\u0936\u094d\u092f\u0924\u093f | \u0905\u092a\u094d\u0930\u0924\u093f\u0937\u094d\u0920\u094b \u092e\u0939\u093e\u092c\u093e\u0939\u094b \u0935\u093f\u092e\u0942\u0922\u094b \u092c\u094d\u0930\u0939\u094d\u092e\u0923: \u092a\u0925\u093f ||\u0969\u096e||");
            else
                sanskritText.setText("\u0915\u091a\u094d\u091a\u093f\u0928\u094d\u0928\u094b\u092d\u092f\u0935\u093f\u092d\u094d\u0930\u0937\u094d\u091f\u0936\u094d\u091b\u093f\u0928\u094d\u0928\u093e\u092d\u094d\u0930\u092e\u093f\u0935 \u0928\u0936\u094d\u092f\u0924\u093f |\n\u0905\u092a\u094d\u0930\u0924\u093f\u0937\u094d\u0920\u094b \u092e\u0939\u093e\u092c\u093e\u0939\u094b \u0935\u093f\u092e\u0942\u0922\u094b \u092c\u094d\u0930\u0939\u094d\u092e\u0923: \u092a\u0925\u093f ||\u0969\u096e||");
            if (index == 1) {
                /// IF NOT LANDSCAPE MODE ///
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                /// CHANGE THE ENGLISH TEXT BASED ON LANGUAGE ///
                englishText.setText("\u0939\u0947 \u092e\u0939\u093e\u092c\u093e\u0939\u094b \u0915\u0943\u0937\u094d\u0923! \u092c\u094d\u0930\u0939\u094d\u092e\u092a\u094d\u0930\u093e\u092a\u094d\u0924\u093f \u0915\u0947 \u092e\u093e\u0930\u094d\u0917 \u0938\u0947 \u0935\u0902\u091a\u093f\u0924 \u092f\u0939 \u092e\u0928\u0941\u0937\u094d\u092f \u0906\u0927\u094d\u092f\u093e\u0924\u094d\u092e\u093f\u0915 \u0914\u0930 \u092d\u094c\u0924\u093f\u0915 \u0938\u092b\u0932\u0924\u093e \u0915\u0947 \u092e\u093e\u0930\u094d\u0917 \u0938\u0947 \u0915\u093f\u0938\u0940 \u092d\u0940 \u0926\u093f\u0936\u093e \u092e\u0947\u0902 \u0928\u0939\u0940\u0902 \u092c\u093f\u0916\u0930\u0928\u0947 \u0935\u093e\u0932\u0947 \u092c\u093e\u0926\u0932 \u0915\u0940 \u0924\u0930\u0939 \u0917\u093f\u0930\u0915\u0930 \u092d\u094d\u0930\u0937\u094d\u091f \u0924\u094b \u0928\u0939\u0940 \u0939\u094b\u0924\u093e \u0939\u0948 \u0928\u093e?");
            } else {
                /// IF NOT LANDSCAPE MODE ///
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                /// CHANGE THE ENGLISH TEXT BASED ON LANGUAGE ///
                englishText.setText("\u0939\u0947 \u092e\u0939\u093e\u092c\u093e\u0939\u094b \u0915\u0943\u0937\u094d\u0923 ! \u092c\u094d\u0930\u092e\u094d\u0939\u092a\u094d\u0930\u093e\u092a\u094d\u0924\u0940\u091a\u094d\u092f\u093e \u092e\u093e\u0930\u094d\u0917\u093e\u0935\u0930\u0942\u0928 \u092d\u094d\u0930\u0937\u094d\u091f \u091d\u093e\u0932\u0947\u0932\u093e \u0905\u0938\u093e \u0939\u093e \u092e\u0928\u0941\u0937\u094d\u092f \u0906\u0927\u094d\u092f\u093e\u0924\u094d\u092e\u093f\u0915 \u0906\u0923\u093f \u092d\u094c\u0924\u093f\u0915 \u092f\u0936\u094b\u092e\u093e\u0930\u094d\u0917\u093e\u0935\u0930\u0942\u0928 \u0915\u094b\u0923\u0924\u094d\u092f\u093e\u0939\u0940 \u0926\u093f\u0936\u0947\u0932\u093e \u0938\u094d\u0925\u093f\u0924 \u0928\u0938\u0932\u0947\u0932\u094d\u092f\u093e \u091b\u093f\u0928\u094d\u0928\u0935\u093f\u091a\u094d\u091b\u093f\u0928\u094d\u0928 \u0922\u0917\u093e\u092a\u094d\u0930\u092e\u093e\u0923\u0947 \u092a\u0924\u093f\u0924 \u0939\u094b\u090a\u0928 \u092d\u094d\u0930\u0937\u094d\u091f \u0924\u0930 \u0939\u094b\u0924 \u0928\u093e\u0939\u0940 \u0928\u093e?");
            }
        }
        /// START TIMER IF MEDIA PLAYER IS NOT CREATED YET ///
        if (mediaPlayer == null) {
            // Created only while no player exists yet: 2000 ms in total, ticking every 500 ms.
            countDownTimer = new ChapterSixVerse38Timer(this, 2000, 500);
            countDownTimer.start();
        }
        // A player left from an earlier view is prepared again here, and its duration shown,
        // before any autoplay.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay defaults to on, and starts only when the current verse is 38.
            if (preferences.getBoolean("IsAutoPlay", true))
                if (ChapterSixActivity.currentVerse == 38)
                    playVerse();
        }
        /// SETTING ONCLICK LISTENER TO PLAY BUTTON ///
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /// CHECKING FOR NETWORK CONNECTIVITY ///
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player is touched, so the icon follows the flag
                    // while the pause or start below follows the player's real isPlaying state.
                    playing = !playing;
                    /// CHECK IF MEDIA PLAYER IS NULL ///
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                        /// IF RESET THEN CALLING PREPARE AUDIO METHOD ///
                    else if (playerIdle)
                        prepareAudio();
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    /// SETTING TIMER TEXT VIEW WITH TOTAL LENGTH OF AUDIO ///
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        /// IF NOT LANDSCAPE THEN ONLY ///
                        if (playTextView != null) {
                            /// HIDE TEXT ///
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        /// SET BACKGROUND OF PLAY BUTTON AS PAUSE SYMBOL ///
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        /// IF NOT LANDSCAPE THEN ONLY ///
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        /// SET BACKGROUND OF PLAY BUTTON AS PLAY SYMBOL ///
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        // Remove the pending update before pausing so no tick runs against a
                        // paused player.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        startProgressUpdates();
                    }

                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // The shared selection index moves forward before the player is
                                // reset.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                } else {
                    int index = preferences.getInt("SelectLanguage", 1);
                    if (index == 1)
                        showMessage(ChapterVerseFragment15.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (index == 2)
                        showMessage(ChapterVerseFragment15.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVerseFragment15.this, "Please Connect to Internet..");
                }
            }
        });
        /// ASSIGNING TOUCH LISTENER TO SEEK BAR TO HANDLE TOUCHES ///
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            /// CALCULATING THE TIME OF SELECTED PART FORM TOUCHES ///
                            int playPosition = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so its thumb still moves
                // and sets the progress read above.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        // Cancels the timer, and a player still playing is reset and the controls return to the
        // play state.
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Flips the flag instead of setting it, so it expects playing to be false on entry; shown
     * callers use it only right after prepareAudio.
     */
    public static void playVerse() {
        playing = !playing;
        /// IF NOT LANDSCAPE THEN ONLY ///
        if (playTextView != null) {
            /// HIDE TEXT ///
            playTextView.setVisibility(View.INVISIBLE);
        }
        /// SET BACKGROUND OF PLAY BUTTON AS PAUSE SYMBOL ///
        playButton.setBackgroundResource(R.drawable.ic_pause);
        /// START PLAYING AUDIO ///
        mediaPlayer.start();
        /// UPDATE PROGRESS ///
        startProgressUpdates();
        /// SET ON COMPLETION LISTENER TO MEDIA PLAYER ///
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
    }

    /**
     * A null timer is skipped, so calling this twice or before any timer exists does nothing.
     */
    public static void cancelTimer() {
        /// CANCEL THE TIMER ///
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /// HELPER METHOD FOR TIME FORMAT ///
    public static String formatTime(long millis) {
        /// CALCULATING HOURS FROM TOTAL TIME ///
        int hours = (int) (millis / (60 * 60 * 1000));
        /// CALCULATING MINUTES FROM TOTAL TIME ///
        millis -= hours * (60 * 60 * 1000);
        // The remainder is below one hour here, so the int cast cannot overflow.
        int minutes = (int) millis / (60 * 1000);
        /// CALCULATING SECONDS FROM TOTAL TIME ///
        millis -= minutes * (60 * 1000);
        int seconds = (int) millis / 1000;
        /// INITIALIZING AN EMPTY STRING TO HOLD ANY TIME ///
        String time = "";
        /// IF HOURS IS GREATER THAN ZERO THEN ///
        if (hours > 0)
            time += hours + ":";
        /// NOW ADDING MINUTES FROM FORMATTED TIME ///
        time += minutes + ":";
        /// NOW ADDING SECONDS FROM FORMATTED TIME ///
        if (seconds < 10)
            time += "0";
        time += seconds;

        /// RETURNING TIME AS A STRING ///
        return time;

    }

    /// HELPER METHOD TO PREPARE AUDIO ///
    public static void prepareAudio() {
        // Any failure is only printed; the player may stay unprepared, and the caller still goes
        // on to read its duration.
        try {
            /// ASSIGNING DATA SOURCE FOR MEDIA PLAYER ///
            mediaPlayer.setDataSource(audioUrl);
            /// PREPARING MEDIA PLAYER ///
            mediaPlayer.prepare();
            playerIdle = false;
            /// SETTING INITIAL SEEK BAR PROGRESS AS ZERO ///
            seekBar.setProgress(0);
        } catch (Exception exception) {
            // Kept going after the error, so the seek bar stays as it was.
            exception.printStackTrace();
        }
    }

    /// METHOD TO HANDLE PLAYBACK COMPLETION EVENT ///
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        /// RESETTING MEDIA PLAYER ///
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        /// SETTING PLAYING STATE AS FALSE ///
        playing = false;
        /// IF NOT LANDSCAPE THEN ONLY ///
        if (playTextView != null) {
            /// SHOWING PLAY TEXT ///
            playTextView.setVisibility(View.VISIBLE);
        }
        /// SETTING SEEK BAR PROGRESS AS ZERO ///
        seekBar.setProgress(0);
        /// SETTING BACKGROUND OF PLAY BUTTON AS PLAY SYMBOL ///
        playButton.setBackgroundResource(R.drawable.ic_play);
        /// SET PLAY TIME AS ZERO ///
        currentTimeView.setText("0:00");
    }

    /// METHOD TO UPDATE SEEK BAR PROGRESS ///
    public static void startProgressUpdates() {
        // Nothing is posted while paused or stopped, which is what ends the update loop.
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from truncating to 0; 30000 of 120000 ms gives 0.25,
            // shown as 25 on the 0 to 100 bar.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            // Runs again in 150 ms through progressUpdater.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /// METHOD TO CHECK IF THERE IS A VALIDATED INTERNET CONNECTION AVAILABLE ///
    public boolean isNetworkAvailable(Context context) {
        // Returns false when there is no active network, no capabilities, or any exception.
        boolean isConnected = false;
        try {
            /// INITIALIZING CONNECTIVITY MANAGER ///
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Needs a validated network, not just a connected one, so a network that is connected
            // but not validated counts as offline.
            if (networkCapabilities != null)
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                    isConnected = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

}
