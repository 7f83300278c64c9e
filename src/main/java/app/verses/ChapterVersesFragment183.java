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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * This class is a Fragment class which is used to Show Verse Content in This Fragment..
 */

public class ChapterVersesFragment183 extends Fragment {

    // Define the views for the Sanskrit and English verses, as well as the parent layout
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public TextView sanskritVerseView, englishVerseView;

    // Define the views for the audio player controls
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;

    // Define the MediaPlayer instance and the audio URL
    public static String audioUrl;
    /**
     * Static, so one player is shared by every instance of this fragment and by its auto-play
     * timer. It outlives the fragment's view. When playback ends it is reset rather than released.
     */
    public static MediaPlayer mediaPlayer;
    private static boolean playerIdle = false;

    // Define the SharedPreferences instance used to store the user's preferences
    public static SharedPreferences preferences ;

    // Define the handler and progress runnable used to update the audio player's progress
    public static final Handler handler = new Handler();
    /**
     * updateProgress reschedules this every 150 ms while audio plays. Removing its callbacks from
     * handler is what stops the loop.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Update the current time
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    // Define a flag to track whether or not the audio player is currently playing
    public static boolean isPlaying = false ;
    public View rootView;
    /**
     * Set only when no player exists at view creation, and cancelled in onPause.
     */
    public static CountDownTimer countDownTimer = null;
    public int orientation ;

    /**
     * rootView must already be inflated, so this only works after onCreateView.
     */
    public static void showSnackbar(ChapterVersesFragment183 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Builds the verse page from the stored preferences and the screen orientation. It then either
     * starts the auto-play countdown, when there is no player yet, or reprepares the existing
     * player.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        // Inflate the view for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Record the name of the current fragment
        MainActivity.currentFragmentName = "TodayVerseFragment" ;

        if (MainActivity.isTodayVerse){
            // Hide the chapters list view if this is for today's verse
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        // Find the view for the Sanskrit verse text and English verse text
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        // Get the orientation of the screen
        orientation = getResources().getConfiguration().orientation;

        // Check if the screen is in landscape mode
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // If the screen is not in landscape mode, find the view for the "Play This Verse" text
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        // Find the views for the current time and total duration of the audio file, as well as the SeekBar for the audio progress
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);

        // Find the play/pause button for the audio file
        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        // Find the layout for the audio player controls
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        // Find the layout for the chapters
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Get the selected background from the SharedPreferences file
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundResource = preferences.getInt("Background", 1);

        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode takes precedence over the chosen background. Background values other than 1,
        // 2 and 3 fall through to the fourth style.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundResource == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundResource == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundResource == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // initializing max for seekbar
        int MAX_PROGRESS = 100;
        // Progress is a percentage of the track, 0 to 100. The touch listener and updateProgress
        // both rely on this scale.
        playSeekBar.setMax(MAX_PROGRESS);

        String firebaseUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        audioUrl = firebaseUrl;

        // Check the current orientation of the screen
        orientation = getResources().getConfiguration().orientation;
        // Get the selected language from the preferences
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the same verse text and differ only in the translation and play
        // label. Any other value, including unknown ones, gets the romanized text with the English
        // translation.
        if (selectedLanguage != 1 && selectedLanguage != 2) {
            // playTextView is only looked up in portrait, so every use of it is guarded by
            // orientation or a null check.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            // Landscape shows the verse on one line; portrait breaks it into two with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("na me vidu\u1e25 sura-ga\u1e47\u0101\u1e25 prabhava\u1e41 na mahar\u1e63haya\u1e25 aham \u0101dir hi dev\u0101n\u0101\u1e41 mahar\u1e63h\u012b\u1e47\u0101\u1e41 cha sarva\u015bha\u1e25");
            } else {
                sanskritVerseView.setText("na me vidu\u1e25 sura-ga\u1e47\u0101\u1e25 prabhava\u1e41 na mahar\u1e63haya\u1e25\naham \u0101dir hi dev\u0101n\u0101\u1e41 mahar\u1e63h\u012b\u1e47\u0101\u1e41 cha sarva\u015bha\u1e25");
            }

            englishVerseView.setText("Neither celestial gods nor the great sages know my origin. I am the source from which the gods and great seers come.");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("\u0928 \u092e\u0947 \u0935\u093f\u0926\u0941: \u0938\u0941\u0930\u0917\u0923\u093e: \u092a\u094d\u0930\u092d\u0935\u0902 \u0928 \u092e\u0939\u0930\u094d\u0937\u092f: | \u0905\u0939\u092e\u093e\u0926\u093f\u0930\u094d\u0939\u093f \u0926\u0947\u0935\u093e\u0928\u093e\u0902 \u092e\u0939\u0930\u094d\u0937\u0940\u0923\u093e\u0902 \u091a \u0938\u0930\u094d\u0935\u0936: ||\u0968||");
            }
            else {
                sanskritVerseView.setText("\u0928 \u092e\u0947 \u0935\u093f\u0926\u0941: \u0938\u0941\u0930\u0917\u0923\u093e: \u092a\u094d\u0930\u092d\u0935\u0902 \u0928 \u092e\u0939\u0930\u094d\u0937\u092f: |\n\u0905\u0939\u092e\u093e\u0926\u093f\u0930\u094d\u0939\u093f \u0926\u0947\u0935\u093e\u0928\u093e\u0902 \u092e\u0939\u0930\u094d\u0937\u0940\u0923\u093e\u0902 \u091a \u0938\u0930\u094d\u0935\u0936: ||\u0968||");
            }

            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishVerseView.setText("\u0928 \u0924\u094b \u0926\u0947\u0935\u0924\u093e\u0913\u0902 \u0914\u0930 \u0928 \u0939\u0940 \u092e\u0939\u0930\u094d\u0937\u093f\u092f\u094b\u0902 \u0915\u094b \u092e\u0947\u0930\u0940 \u0909\u0924\u094d\u092a\u0924\u094d\u0924\u093f \u092f\u093e \u0927\u0928 \u0915\u093e \u092a\u0924\u093e \u0939\u0948, \u0915\u094d\u092f\u094b\u0902\u0915\u093f \u092e\u0948\u0902 \u0939\u0930 \u0924\u0930\u0939 \u0938\u0947 \u0926\u0947\u0935\u0924\u093e\u0913\u0902 \u0914\u0930 \u092e\u0939\u0930\u094d\u0937\u093f\u092f\u094b\u0902 \u0915\u093e \u092e\u0942\u0932 \u0939\u0942\u0902\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishVerseView.setText("\u092e\u093e\u091d\u0940 \u0909\u0924\u094d\u092a\u0924\u094d\u0924\u0940 \u0915\u093f\u0902\u0935\u093e \u0910\u0936\u094d\u0935\u0930\u094d\u092f \u0926\u0947\u0935\u0924\u093e\u0902\u0928\u093e \u0915\u0933\u0924 \u0928\u093e\u0939\u0940 \u0924\u0938\u0947\u091a \u092e\u0939\u0930\u094d\u0937\u0940\u0902\u0928\u093e\u0939\u0940 \u0915\u0933\u0924 \u0928\u093e\u0939\u0940, \u0915\u093e\u0930\u0923 \u0938\u0930\u094d\u0935\u092a\u094d\u0930\u0915\u093e\u0930\u0947 \u0926\u0947\u0935\u0924\u093e\u0902\u091a\u0947 \u0906\u0923\u093f \u092e\u0939\u0930\u094d\u0937\u0940\u0902\u091a\u0947\u0939\u0940 \u092e\u0942\u0933 \u092e\u0940\u091a \u0906\u0939\u0947.");
            }
        }

        // With no player yet, auto-play waits on a countdown of 2000 ms ticking every 500 ms
        // instead of creating the player here.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTenAutoPlayTimer12(this, 2000, 500);
            countDownTimer.start();
        }

        // Prepare the existing media player
        if (mediaPlayer != null) {
            // After onPlaybackComplete resets the player it is idle, so setting the source and
            // preparing again is valid here.
            preparePlayer();

            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);

            // Only the page at chapter index 2 starts playing on its own.
            if (isAutoPlay && ChapterTenActivity.currentVerse == 2)
                startPlayback();
        }

        // Set a click listener for the play/pause button
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a validated network a playing verse is paused; otherwise nothing is
                // toggled and only a snackbar in the stored language is shown.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // Invert the value of isPlaying (true to false or false to true)
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, so preparePlayer
                        // is only needed for an existing one.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        // Hide the play text and show the pause icon
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);

                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        // Show the play text and show the play icon
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);

                        // Show the play icon
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // Stop the progress loop before pausing so the seek bar holds its
                        // position.
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();

                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Each finished playback advances MainActivity.selectedItem by one, then
                        // resets the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;

                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                }
                else{
                    // Any language value other than 1 or 2 gets the English message.
                    int currentLanguage = preferences.getInt("SelectLanguage", 1);
                    if (currentLanguage == 1){
                        showSnackbar(ChapterVersesFragment183.this , "कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if (currentLanguage == 2) {
                        showSnackbar(ChapterVersesFragment183.this , "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else {
                        showSnackbar(ChapterVersesFragment183.this , "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Divide first, then scale. A 125000 ms track at progress 40 seeks to (125000
                            // / 100) * 40 = 50000 ms.
                            int playPosition = (mediaPlayer.getDuration() / MAX_PROGRESS) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);

                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch as well. Because the seek above
                // is posted, it uses the progress from after this touch.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stop a pending auto-play countdown so it cannot start audio after the fragment is
        // paused.
        cancelCountDown();

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Leaving the page stops audio by resetting the player, which also returns the
                // controls to the play state.
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Expects mediaPlayer to be prepared and not null; callers check this first. It flips
     * isPlaying rather than setting it, so it assumes playback was stopped.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        // Hide the play text and show the pause icon
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;

                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelCountDown() {

        if ( countDownTimer != null) {
             countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds: 3725000 ms gives 1 h, 2 min, 5 s. Hours
     * are passed on only when above zero, and seconds below 10 get a "0" prefix.
     */
    @NonNull
    public static String formatTime(long milliseconds) {

        String HOUR_SYMBOL = ":";
        String MINUTE_SYMBOL = ":";

        // Constants representing one hour, in milliseconds
        final long ONE_HOUR = 60 * 60 * 1000L;

        // Calculate the number of hours, minutes, and seconds
        final int hours = (int) (milliseconds / ONE_HOUR);
        final int minutes = (int) (milliseconds % ONE_HOUR) / (60 * 1000);
        final int seconds = (int) (milliseconds % (60 * 1000)) / 1000;

        String hoursStr = hours>0? AppUtils.hoursPrefix( hours, HOUR_SYMBOL ) : "";
        String secondsStr = AppUtils.padNumber( seconds < 10 ? "0" : "", seconds);

        // Return the formatted string with hours, minutes, and seconds
        return AppUtils.joinTimeParts( hoursStr, minutes, MINUTE_SYMBOL, secondsStr );
    }

    /**
     * Only valid on an idle player, such as one just reset. Exceptions are printed and swallowed,
     * so callers carry on with the player in whatever state it was left.
     */
    public static void preparePlayer() {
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // Reset returns the player to idle, so preparePlayer must run before it can play again.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);

        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Sets the seek bar to a percentage, e.g. 30000 ms of 120000 ms gives 25. The float cast keeps
     * the division from truncating to 0. It reschedules only while playing, so pausing or
     * completion ends the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);

            // Schedule the runnable to run again after a delay
            final int DELAY_MS = 150;
            handler.postDelayed(progressRunnable, DELAY_MS);
        }
    }

    /**
     * Counts only a network with a validated connection, not one merely attached. Any exception,
     * including one from a null context, yields false.
     */
    public boolean isInternetAvailable(Context context) {
        boolean isConnected = false;

        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities capabilities = connectivityManager
                    .getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (capabilities != null) {
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }

}
