/*
 * Shows one verse, with text chosen from the saved language and screen orientation, and plays its
 * audio from a remote URL through one static MediaPlayer. onCreateView sets the text and
 * backgrounds from SharedPreferences. It then either starts an auto-play timer when no player
 * exists, or re-prepares the existing player and may start it. The play button, the seek bar touch
 * handler and updateProgressRunnable all share that player and the static views, so only the views
 * from the latest onCreateView get updated. When playback ends, or the fragment pauses while
 * playing, onPlaybackComplete resets the player and sets playerIdle, and the next play runs
 * prepareMedia to load the URL again.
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

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Fragment to display a specific verse and play its audio.
 * Handles audio playback, network availability, and UI updates.
 */
public class ChapterVersesFragment216 extends Fragment {

    public View rootView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public TextView englishVerseText, sanskritVerseText;
    /**
     * These views are static so the static playback methods and the runnable can reach them
     * without a fragment instance. Each onCreateView overwrites them with the newly inflated
     * views.
     */
    public @SuppressLint("StaticFieldLeak") static TextView currentTimeView;
    public @SuppressLint("StaticFieldLeak") static TextView totalDurationView;
    public @SuppressLint("StaticFieldLeak") static TextView playTextView;
    public @SuppressLint("StaticFieldLeak") static SeekBar playSeekBar;
    public @SuppressLint("StaticFieldLeak") static Button playVerseButton;
    /**
     * Shared by every instance of this fragment and kept across view recreation. It is null until
     * the first successful create, and is never set back to null here.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, which leaves it with no data source.
     * prepareMedia clears it once the URL is loaded and prepared again, and the seek handler
     * ignores touches while it is true.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    public static String audioUrl;
    public int orientation;
    public static SharedPreferences sharedPreferences;
    /**
     * Tracks the state the button icon shows, not the player's own state. Each path flips it
     * rather than setting it, so every start or pause must pass through exactly one toggle to stay
     * in step.
     */
    public static boolean isPlaying = false;
    /**
     * Held statically so onPause and cancelTimer can stop the auto-play timer started by any
     * instance.
     */
    public static CountDownTimer countDownTimer = null;

    public static void showMessage(ChapterVersesFragment216 fragment, String message) {
        // Show a short message in the chapters layout
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    // Override the onCreateView method to set the layout for the fragment
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle argument) {
        setHasOptionsMenu(true); // Enable the options menu

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // MainActivity uses these shared static values. The chapters list is hidden only when the
        // verse is opened from the today-verse path.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation; // Get the current screen orientation
        // playTextView is looked up only outside landscape, so every later setText on it repeats
        // this same orientation test.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        // Define the view elements
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Retrieve shared preferences to get the selected background style
        sharedPreferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectedBackground = sharedPreferences.getInt("Background", 1); // Default to 1

        // Night mode takes precedence over the chosen background. Any stored value other than 1, 2
        // or 3 falls through to the fourth style.
        if (sharedPreferences.getBoolean("IsNightMode", false)) {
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

        // Progress is kept as a percentage from 0 to 100. updateProgress writes it and the seek
        // handler converts it back to milliseconds.
        playSeekBar.setMax(100); // Set max value for SeekBar
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F16.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation; // Get the current screen orientation
        int languageSelected = sharedPreferences.getInt("SelectLanguage", 1);
        // Values 1 and 2 both show the Devanagari verse and differ only in the prompt and
        // translation text. Any other value shows the Latin transliteration with the English
        // translation.
        if (languageSelected == 1 || languageSelected == 2) {
            // In landscape the verse stays on one line. Otherwise a newline splits it into its two
            // halves.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("बहिरन्तश्च भूतानामचरं चरमेव च | सूक्ष्मत्वात्तदविज्ञेयं दूरस्थं चान्तिके च तत् ||१६||");
            } else {
                sanskritVerseText.setText("बहिरन्तश्च भूतानामचरं चरमेव च |\nसूक्ष्मत्वात्तदविज्ञेयं दूरस्थं चान्तिके च तत् ||१६||");
            }
            if (languageSelected == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("\u092a\u0930\u092e \u0938\u0924\u094d\u092f \u0938\u092d\u0940 \u091c\u0940\u0935\u093f\u0924 \u092a\u094d\u0930\u093e\u0923\u093f\u092f\u094b\u0902 \u092e\u0947\u0902 \u0914\u0930 \u092c\u093e\u0939\u0930 \u0939\u0948\u0964 \u091a\u0942\u0901\u0915\u093f \u092f\u0939 \u0938\u0942\u0915\u094d\u0937\u094d\u092e \u0939\u0948, \u0907\u0938\u0932\u093f\u090f \u092f\u0939 \u092d\u094c\u0924\u093f\u0915 \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u094b\u0902 \u0915\u094b \u0926\u0947\u0916\u0928\u0947 \u092f\u093e \u091c\u093e\u0928\u0928\u0947 \u0915\u0940 \u0927\u093e\u0930\u0923\u093e \u0938\u0947 \u092a\u0930\u0947 \u0939\u0948\u0964 \u092d\u0932\u0947 \u0939\u0940 \u0935\u0947 \u092c\u0939\u0941\u0924 \u0926\u0942\u0930 \u0939\u0948\u0902, \u0932\u0947\u0915\u093f\u0928 \u0935\u0947 \u0938\u092d\u0940 \u0915\u0947 \u0915\u0930\u0940\u092c \u0939\u0948\u0902\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("\u092a\u0930\u092e \u0938\u0924\u094d\u092f \u0939\u0947 \u0938\u0930\u094d\u0935 \u091a\u0930\u093e\u091a\u0930 \u092a\u094d\u0930\u093e\u0923\u093f\u092e\u093e\u0924\u094d\u0930\u093e\u0902\u091a\u094d\u092f\u093e \u0905\u0902\u0924\u0930\u093e\u0924 \u0906\u0923\u093f \u092c\u093e\u0939\u0947\u0930 \u0906\u0939\u0947. \u0924\u0947 \u0938\u0942\u0915\u094d\u0937\u094d\u092e \u0905\u0938\u0932\u094d\u092f\u093e\u092e\u0941\u0933\u0947, \u092d\u094c\u0924\u093f\u0915 \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u093e\u0902\u091a\u094d\u092f\u093e \u092a\u093e\u0939\u0923\u094d\u092f\u093e\u091a\u094d\u092f\u093e \u0915\u093f\u0902\u0935\u093e \u091c\u093e\u0923\u0923\u094d\u092f\u093e\u091a\u094d\u092f\u093e, \u0917\u094d\u0930\u0939\u0928\u0936\u0915\u094d\u0924\u0940\u092a\u0932\u0940\u0915\u0921\u0947 \u0906\u0939\u0947. \u0924\u0947 \u091c\u0930\u0940 \u0905\u0924\u094d\u092f\u0902\u0924 \u0926\u0942\u0930 \u0905\u0938\u0932\u0947 \u0924\u0930\u0940 \u0924\u0947 \u0938\u0930\u094d\u0935\u093e\u0902\u091a\u094d\u092f\u093e \u091c\u0935\u0933\u0939\u0940 \u0906\u0939\u0947\u0924. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("bahir anta\u015bh cha bh\u016bt\u0101n\u0101m achara\u1e41 charam eva cha s\u016bk\u1e63hmatv\u0101t tad avij\u00f1eya\u1e41 d\u016bra-stha\u1e41 ch\u0101ntike cha tat");
            } else {
                sanskritVerseText.setText("bahir anta\u015bh cha bh\u016bt\u0101n\u0101m achara\u1e41 charam eva cha\ns\u016bk\u1e63hmatv\u0101t tad avij\u00f1eya\u1e41 d\u016bra-stha\u1e41 ch\u0101ntike cha tat");
            }
            englishVerseText.setText("He exists outside and inside all living beings, those that are moving and not moving. He is subtle, and hence, He is incomprehensible. He is very far, but He is also very near.");
        }

        // With no player yet, the timer built with a 2000 ms total and a 500 ms interval is
        // started, and this fragment instance is passed to it. Cancelling it in onPause keeps it
        // from acting after the fragment leaves the screen.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThirteenVerse16AutoPlayTimer(this, 2000L, 500L);
            countDownTimer.start();
        }


        // Check if MediaPlayer is already initialized
        if (mediaPlayer != null) {
            // Re-initialize MediaPlayer to play the new audio URL
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Without this re-prepare, a player that onPlaybackComplete has reset would have no
            // source and no duration to show.
            Boolean startAutoSlowPlay = sharedPreferences.getBoolean("IsAutoPlay", true);
            // Auto-play defaults to on, and it starts only when currentVerse is 16.
            if (startAutoSlowPlay && ChapterThirteenActivity.currentVerse == 16) {
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(v -> {
            // A player that is already playing may be paused without a connection. Starting or
            // resuming needs a validated network because the audio is streamed from the URL.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) { // Check for internet connection
                // The flag is flipped before the player exists. If creation fails below, it is
                // flipped back so the icon state does not drift.
                isPlaying = !isPlaying; // Toggle play/pause state

                // Initialize MediaPlayer if not already done
                if (mediaPlayer == null) {
                    // MediaPlayer.create returns a player that is already prepared, so
                    // prepareMedia() is used only for a reset player.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl)); // Convert string to Uri
                } else if (playerIdle) {
                    prepareMedia();
                }
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                // After create or prepare the duration is known, so the total time label is
                // refreshed on every press.
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                // Update play/pause button icon
                if (isPlaying) {
                    if (playTextView != null) {
                        playTextView.setVisibility(View.INVISIBLE);
                    }
                    playVerseButton.setBackgroundResource(R.drawable.ic_pause); // Pause icon
                } else {
                    if (playTextView != null) {
                        playTextView.setVisibility(View.VISIBLE);
                    }
                    playVerseButton.setBackgroundResource(R.drawable.ic_play); // Play icon
                }

                // Pausing also removes the pending progress runnable, so the 150 ms loop in
                // updateProgress stops until the next start.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(updateProgressRunnable);
                    mediaPlayer.pause(); // Pause MediaPlayer
                } else {
                    mediaPlayer.start(); // Start MediaPlayer
                    updateProgress(); // Start updating SeekBar progress
                }
                // Handle when audio playback is complete
                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(mp -> {
                        // Completion moves the shared selected item forward by one before
                        // resetting. A maintainer changing navigation should keep this order.
                        MainActivity.selectedItem = MainActivity.selectedItem + 1;
                        onPlaybackComplete(mp); // Reset the player and UI
                    });
                }
            } else {
                // The offline message follows the same language numbering as the verse text.
                // Values other than 1 and 2 get the English message.
                int currentLanguage = sharedPreferences.getInt("SelectLanguage", 1);
                if (currentLanguage == 1) {
                    showMessage(ChapterVersesFragment216.this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (currentLanguage == 2) {
                    showMessage(ChapterVersesFragment216.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showMessage(ChapterVersesFragment216.this, "Please Connect to Internet..");
                }
            }
        });
        // Set up the touch listener for the seekBar
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v; // Cast the view to SeekBar
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division drops the remainder of the duration. For a 250,000
                            // ms track, each progress step is 2,500 ms, so progress 40 seeks to
                            // 100,000 ms. For a 250,099 ms track, the last 99 ms cannot be reached
                            // by seeking.
                            int seekPosition = mediaPlayer.getDuration() / 100;
                            int progress = seekPosition * seekBar.getProgress();
                            mediaPlayer.seekTo(progress);
                            // Update UI for current time
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself. The seek above runs
                // after that, so getProgress() there holds the value from after this event.
                return false;
            }
        });


        // Return the View for this fragment
        return rootView;
    }

    /**
     * Used for auto-play. Its preconditions are a prepared, non-null player and views from a
     * finished onCreateView. It flips isPlaying rather than setting it, so it assumes the flag is
     * false when called.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying; // Toggle play/pause state
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playVerseButton.setBackgroundResource(R.drawable.ic_pause); // Pause icon
        mediaPlayer.start(); // Start MediaPlayer
        updateProgress(); // Start updating SeekBar progress

        // Handle when audio playback is complete
        if (mediaPlayer != null) {
            // The same completion handling as the button path is reattached here, because this
            // path can start the player without the button ever being pressed.
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                onPlaybackComplete(mp); // Reset the player and UI
            });
        }
    }

    /**
     * Each run calls updateProgress, which posts this runnable again while the player keeps
     * playing, so it stops itself once playback stops.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            // Update current time text
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancel the timer and reset the player if audio is still playing
        cancelTimer();
        // Only a playing player is reset. A paused player keeps its position and prepared state
        // for when the fragment returns.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * For 3,725,000 ms: hours is 1, minutes is (3,725,000 mod 3,600,000) / 60,000 = 2, and seconds
     * is 5. Because seconds is below 10, padNumber receives the prefix "0". Hours are added only
     * when above zero, so short clips start with the minutes.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        String timeString = "";
        if (hours > 0) {
            timeString = AppUtils.withSuffix(hours, ":");
        }
        timeString = AppUtils.concat(timeString, minutes, ":", AppUtils.padNumber(seconds < 10 ? "0" : "", seconds));

        return timeString;
    }

    /**
     * The player must be idle with no data source, as after reset, or setDataSource fails. Any
     * failure is only printed, so playerIdle stays true and the progress is not cleared.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl); // Set the data source to the online audio file
            // prepare() blocks the calling thread while the remote file is fetched enough to play.
            mediaPlayer.prepare(); // Prepare the MediaPlayer
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // This method gets called when the audio playback is complete.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);
        isPlaying = false;
        // Update UI for play/pause button
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play); // Play icon
        // Written as a literal to match the reset position. formatTime(0) builds its text through
        // AppUtils instead.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // For a position of 30,000 ms in a 120,000 ms track, the percentage is 25.0 and the bar is
        // set to 25. The float cast keeps the division from rounding down to zero before the
        // multiplication.
        if (mediaPlayer.isPlaying()) {
            // Calculate the percentage of the current position
            float percentage = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;

            // Update the seekBar progress
            playSeekBar.setProgress((int) percentage);

            // Continue updating the progress every 150ms
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    // Checks whether the active network has a validated connection
    public boolean isNetworkAvailable(Context context) {
        // Reports true only when the active network has been validated as reaching the internet. A
        // missing network gives null capabilities and false, and any exception also leaves false.
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            isConnected = nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
