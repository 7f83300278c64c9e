/*
 * Shows one verse, with its translation and play prompt chosen by the stored language setting,
 * themes the screen from stored preferences, and streams the verse's audio through one static
 * MediaPlayer. onCreateView rebinds the shared views, then starts a ChapterThirteenAutoPlayTimer6
 * when no player exists yet, or prepares the existing player and may start it. The play button
 * creates or re-prepares the player and toggles it. While audio plays, updateProgress and
 * progressUpdater repost each other on the static handler to move the seek bar. onPlaybackComplete
 * resets the player to idle, stops that loop and restores the play controls.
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
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Fragment that shows one verse in the chosen language and streams its audio. The player, timer
 * and player views are static, so every instance shares them, and each call to onCreateView rebinds the views
 * to the newest layout.
 */
public class ChapterVersesFragment189 extends Fragment {
    
    public TextView sanskritVerseView, englishVerseView;

    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;

    /**
     * Read from the current configuration. In landscape, playTextView is not looked up and none of
     * the play prompt text is set.
     */
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    public View rootView;
    public static SharedPreferences preferences;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by onPlaybackComplete after reset() and cleared by prepareMedia. While true, the
     * player has no data source, so the click handler re-prepares it and the seek listener ignores
     * touches.
     */
    private static boolean playerIdle = false;

    public static final Handler handler = new Handler();
    /**
     * Calls updateProgress first, and that call reposts this same runnable while the player is
     * still playing. The two form a loop that ends once playback stops or handler.removeCallbacks
     * is called.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Update current time
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Toggle state for the button icon and prompt. It is flipped on each accepted click and by
     * startPlayback, and cleared by onPlaybackComplete. It is kept apart from
     * MediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    /**
     * Assigned on every onCreateView. It is read later by prepareMedia and by the click handler
     * when it creates a new player.
     */
    public static String audioUrl;

    public ConstraintLayout fragmentLayout;
    public ConstraintLayout playVerseLayout;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        
        // Updates the activity's shared state. When the activity is in today-verse mode, the
        // chapter list is hidden behind this fragment.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The static field is only reassigned in portrait, so in landscape it keeps whatever an
        // earlier call left there. Later uses either check the orientation again or check for
        // null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);


        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Defaults to 1 when no background has been stored. It only matters when night mode is
        // off.
        int bgPosition = preferences.getInt("Background", 1);

        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode takes priority over the stored background. With night mode off, 1 to 3 pick
        // their own background and player colour, and any other value, such as 0 or 4, falls to
        // the last branch.
        if (isNightMode) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (bgPosition == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (bgPosition == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (bgPosition == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A range of 0 to 100 makes progress a percentage of the track. updateProgress writes it
        // that way and the seek listener reads it that way.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F6.mp3?alt=media&token=YOUR_TOKEN";


        orientation = getResources().getConfiguration().orientation;
        // Defaults to 1. Values 1 and 2 share the same verse text and differ only in the
        // translation and the play prompt. Every other value uses the transliterated verse and the
        // English translation.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The landscape text keeps both halves of the verse on one line. The portrait
                // branch below puts a newline between them.
                sanskritVerseView.setText("\u092e\u0939\u093e\u092d\u0942\u0924\u093e\u0928\u094d\u092f\u0919\u094d\u0915\u0915\u093e\u0930\u094b \u092c\u0941\u0926\u094d\u0927\u093f\u0930\u0935\u094d\u092f\u0915\u094d\u0924 \u092e\u0947\u0935 \u091a | \u0907\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u093e\u0923\u093f \u0926\u0936\u0948\u0915\u0902 \u091a \u092a\u091e\u094d\u091a \u091a\u0947\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u0917\u094b\u091a\u0930\u093e: ||\u096c||");
            } else {
                sanskritVerseView.setText("\u092e\u0939\u093e\u092d\u0942\u0924\u093e\u0928\u094d\u092f\u0919\u094d\u0915\u0915\u093e\u0930\u094b \u092c\u0941\u0926\u094d\u0927\u093f\u0930\u0935\u094d\u092f\u0915\u094d\u0924 \u092e\u0947\u0935 \u091a |\n\u0907\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u093e\u0923\u093f \u0926\u0936\u0948\u0915\u0902 \u091a \u092a\u091e\u094d\u091a \u091a\u0947\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u0917\u094b\u091a\u0930\u093e: ||\u096c||");
            }
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("\u092a\u0902\u091a\u092e\u0939\u093e\u092d\u0942\u0924, \u092e\u093f\u0925\u094d\u092f\u093e \u0905\u0939\u0902\u0915\u093e\u0930, \u092c\u0941\u0926\u094d\u0927\u093f, \u0905\u0935\u094d\u092f\u0915\u094d\u0924, \u0926\u0938 \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u093e\u0902 \u0914\u0930 \u092e\u0928, \u092a\u093e\u0902\u091a \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u093e\u0902 \u0907\u0928 \u0938\u092d\u0940 \u0915\u094b \u0905\u092a\u0928\u0947 \u0935\u093f\u0915\u093e\u0930\u094b\u0902 \u0915\u0947 \u0938\u093e\u0925 \u0938\u0902\u0915\u094d\u0937\u0947\u092a \u092e\u0947\u0902 \u0915\u094d\u0937\u0947\u0924\u094d\u0930 \u0915\u0939\u093e \u091c\u093e\u0924\u093e \u0939\u0948\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("\u092a\u0902\u091a\u092e\u0939\u093e\u092d\u0942\u0924\u0947, \u092e\u093f\u0925\u094d\u092f\u093e \u0905\u0939\u0902\u0915\u093e\u0930, \u092c\u0941\u0926\u094d\u0927\u0940, \u0905\u0935\u094d\u092f\u0915\u094d\u0924, \u0926\u0939\u093e \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u0947 \u0906\u0923\u093f \u092e\u0928, \u092a\u093e\u091a \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u0935\u093f\u0937\u092f \u092f\u093e \u0938\u0930\u094d\u0935\u093e\u0902\u0928\u093e \u0924\u094d\u092f\u093e\u0902\u091a\u094d\u092f\u093e \u0935\u093f\u0915\u093e\u0930\u093e\u0902\u0938\u0939\u093f\u0924 \u0938\u0902\u0915\u094d\u0937\u0947\u092a\u093e\u0928\u0947 \u0915\u094d\u0937\u0947\u0924\u094d\u0930 \u0905\u0938\u0947 \u092e\u094d\u0939\u091f\u0932\u0947 \u091c\u093e\u0924\u0947.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("mah\u0101-bh\u016bt\u0101ny ahank\u0101ro buddhir avyaktam eva cha indriy\u0101\u1e47i da\u015bhaika\u1e41 cha pa\u00f1cha chendriya-gochar\u0101\u1e25");
            } else {
                sanskritVerseView.setText("mah\u0101-bh\u016bt\u0101ny ahank\u0101ro buddhir avyaktam eva cha\nindriy\u0101\u1e47i da\u015bhaika\u1e41 cha pa\u00f1cha chendriya-gochar\u0101\u1e25");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseView.setText("The field of activities is composed of the five great elements, the ego, the intellect, the unmanifest primordial matter, the eleven senses (five knowledge senses, five working senses, and mind), and the five objects of the senses.");
        }


        // Start the auto-play timer if there is no player yet, otherwise prepare the existing one
        if (mediaPlayer == null) {
            // The auto-play timer is only created when no player exists yet. onPause cancels it so it
            // cannot fire after the fragment stops.
            countDownTimer = new ChapterThirteenAutoPlayTimer6(this, 2000, 500);
            countDownTimer.start();
        }

        // A non-null player here was left by an earlier instance, because the field is static. It
        // is given the data source again before its duration is shown.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            // Playback starts automatically only when the setting is on (default true) and the
            // activity's currentVerse is 6.
            if (isAutoPlay && ChapterThirteenActivity.currentVerse == 6) {
                startPlayback();
            }
        }

        // OnClick Listener
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on every tap, not once when the fragment is created.
                boolean isOnline = isOnline(getContext());
                // A tap is accepted while the player is already playing even when offline, so
                // audio can still be paused without a connection.
                if (isOnline || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist. If creation fails
                    // below, it is flipped back so the icon and prompt stay in step.
                    isPlaying = !isPlaying;
                    // If MediaPlayer is null than create a new one
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns null when it cannot set up the stream, and
                        // that case is handled just below.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    // Set Button Drawable
                    if (isPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pause MediaPlayer if it is playing or start it if it is not
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the 150 ms progress loop right after start(), while isPlaying()
                        // is already true.
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is attached again after every tap. When the track ends, it
                        // advances MainActivity.selectedItem and then resets the player and the
                        // controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1) {
                        showMessage(ChapterVersesFragment189.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguage == 2) {
                        showMessage(ChapterVersesFragment189.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment189.this, "Please Connect to Internet..");
                    }
                }
            }
        }); // Play Button Listener Completed

        // SeekBar Listener
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while the player has no data source, because seeking needs a
                // prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = seekBar.getProgress();
                            // The duration is divided before it is multiplied, so the offset is
                            // truncated per percent. For example, a 125000 ms track at progress 40
                            // gives 1250 × 40 = 50000 ms, and a 12345 ms track at 40 gives 123 ×
                            // 40 = 4920 ms.
                            int seekTo = mediaPlayer.getDuration() / 100 * progress;
                            mediaPlayer.seekTo(seekTo);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself. The seek above is
                // posted, so the progress it reads comes from after this event.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        cancelCountDown();

        // Reset the player if it is still playing when the fragment stops
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // This reuses the completion cleanup without going through the completion listener, so
            // MainActivity.selectedItem is not advanced when the fragment stops.
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts the player and puts the controls into their playing state. It flips isPlaying instead
     * of setting it, so it expects to be called while the flag is false, as it is after
     * onPlaybackComplete. In onCreateView it is only called after mediaPlayer has been checked to
     * be non-null.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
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

    /**
     * The timer is cancelled but the field keeps the reference. A later null check on
     * countDownTimer therefore still sees the cancelled timer.
     */
    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The snackbar is tied to this instance's own root view, passed through the fragment argument,
     * because the method is static.
     */
    public static void showMessage(ChapterVersesFragment189 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long millis) {
        int hours = (int) (millis / 3600000);
        int minutes = (int) (millis % 3600000) / 60000;
        int seconds = (int) ((millis % 60000) / 1000);
        String formattedTime = "";
        if (hours > 0) {
            formattedTime += AppUtils.concatIntString(hours, ":");
        }
        formattedTime = AppUtils.concatStringIntStrings(formattedTime, minutes, ":", AppUtils.concatStringInt((seconds < 10) ? "0" : "", seconds));
        return formattedTime;
    }

    // Reset the seek bar and prepare the MediaPlayer from the audio URL
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Update Media Completion Callback
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // Reset the media player when done playing
        mediaPlayer.reset();
        // Marks the player as needing prepareMedia before its next use. The click handler and the
        // seek listener both check this flag.
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);

        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime gives for zero, so the display looks the same as before playback
        // started.
        currentTimeText.setText("0:00");
    }

    // Function to update SeekBar and Current Time
    public static void updateProgress() {
        // The progress update is reposted only while audio is playing, so a pause or the end of
        // the track ends the loop on its own. For example, position 30000 ms with duration 120000
        // ms gives progress 25.
        if (mediaPlayer.isPlaying()) {
            float progressPercentage = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            playSeekBar.setProgress((int) progressPercentage);
            handler.postDelayed(progressUpdater, 150); // Update every 150 milliseconds
        }
    }

    /**
     * Returns true only when the active network reports a validated internet capability. When
     * there is no active network, the capabilities come back null and the result is false. Any
     * exception is printed and also yields false.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            // Check if the network has a validated internet connection
            return (capabilities != null) && (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false; // False if there is no internet connection
    }
}
