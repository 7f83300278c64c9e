/*
 * Shows one verse of chapter eighteen with its script, translation and a streaming audio player,
 * styled from SharedPreferences for language, background and night mode. The player and its
 * widgets are static, so the click handler, the seek-bar listener, the auto-play timer handed this
 * fragment and the static helpers all share one MediaPlayer and one set of views. Playback starts
 * from a tap or auto-play, and a Handler loop pushes progress to the seek bar every 150 ms.
 * Completion or onPause resets the player to idle, after which prepareMediaPlayer must reload the
 * URL before it can play again.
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

import app.support.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterEighteenFragment8 extends Fragment {
    public View rootView;
    /**
     * Static so the static playback helpers and the timer can reach the views. onCreateView reassigns them
     * each time it inflates the layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that initializes the
     * class, and progressUpdater runs there.
     */
    public static final Handler handler = new Handler();
    /**
     * One tick of the progress loop. updateProgress reposts this runnable after 150 ms only while
     * the player is playing, so the loop ends by itself on pause or reset, and removeCallbacks
     * drops a pending tick.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    /**
     * Shared by every caller. It is null until the first create, and after resetPlayback it is
     * kept in the idle state rather than released.
     */
    public static MediaPlayer mediaPlayer;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Tracks the play/pause icon rather than the player itself: each tap flips it, and
     * resetPlayback forces it back to false.
     */
    public static boolean playing = false;
    /**
     * True after mp.reset(), when the player holds no data source. A tap then reloads it through
     * prepareMediaPlayer, and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    public TextView sanskritVerseText, englishVerseText;
    public int orientation;
    public static CountDownTimer startTimer = null;
    public ConstraintLayout fragmentLayout, playVerseLayout;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName="TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText=rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // playTextView exists only in the portrait layout, so it is looked up only there, and each
        // later use is guarded by the orientation or a null check.
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        // Initialize TextViews and SeekBar
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton=rootView.findViewById(R.id.playVerseButton);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout=rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the background choice. Values 1 to 3 each pick their own drawable
        // and player colour, and any other value falls to back_4.
        int background = preferences.getInt("Background", 1);
        if(preferences.getBoolean("IsNightMode",false)){
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else if (background == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else{
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar works in percent, so updateProgress and the seek listener convert between 0–100
        // and milliseconds.
        playSeekBar.setMax(100); // Set SeekBar max value to 100

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F6.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation=getResources().getConfiguration().orientation;
        // Values 1 and 2 both show the Devanagari verse and differ only in translation and label
        // (Hindi for 1, Marathi for 2). Any other value shows the transliteration and English.
        // Landscape keeps each verse on one line, while portrait splits it in two.
        int selectLanguage=preferences.getInt("SelectLanguage",1);
        if(selectLanguage==1 || selectLanguage==2) {
            if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseText.setText("एतान्यपि तु कर्माणि सङ्गं त्यक्त्वा फलानि च | कर्तव्यानीति मे पार्थ निश्चितं मतमुत्तमम् ||६||");
            }else{
                sanskritVerseText.setText("एतान्यपि तु कर्माणि सङ्गं त्यक्त्वा फलानि च |\n" +
                        "कर्तव्यानीति मे पार्थ निश्चितं मतमुत्तमम् ||६||");
            }
            if(selectLanguage==1) {
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("ये सभी कर्म बिना फल की आसक्ति या अपेक्षा के किए जाने चाहिए। हे पार्थ! इन कर्मों को कर्तव्य की भावना के साथ किया जाना चाहिए। यह मेरी अंतिम राय है।");
            }else{
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("ही सर्व कर्मे कोणत्याही प्रकारची आसक्ती किंवा फळाच्या अपेक्षेविना केली पाहिजेत. हे पार्थ ! ही कर्मे कर्तव्यबुद्धीने केली पाहिजेत. हे माझे अंतिम मत आहे.");
            }
        }else{
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseText.setText("etāny api tu karmāṇi saṅgaṁ tyaktvā phalāni cha kartavyānīti me pārtha niśhchitaṁ matam uttamam");
            }else{
                sanskritVerseText.setText("etāny api tu karmāṇi saṅgaṁ tyaktvā phalāni cha\n" +
                        "kartavyānīti me pārtha niśhchitaṁ matam uttamam");
            }
            englishVerseText.setText("These activities must be performed without attachment and expectation for rewards. This is my definite and supreme verdict, O Arjun.");
        }
        if (mediaPlayer == null) {
            // With no player yet, the fragment is handed to ChapterEighteenAutoPlayTimer9 with a
            // 2000 ms countdown ticking every 500 ms; onPause cancels it through cancelTimer.
            startTimer = new ChapterEighteenAutoPlayTimer9(this, 2000, 500);
            startTimer.start();
        }
        // Prepare the MediaPlayer
        if (mediaPlayer != null) {
            // A player kept from an earlier view is reloaded here. Auto-play (default on) starts
            // only when ChapterEighteenActivity.globalVerse is 6.
            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse==6) {
                playVerse();
            }
        }

        // Play Button
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is accepted with a validated network, or offline while audio is already
                // playing so that it can still be paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists. If MediaPlayer.create returns
                    // null, the flip is undone and nothing else changes.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                        if (mediaPlayer == null) {
                            playing = !playing;
                            return;
                        }
                    } else if (playerIdle) {
                        // If mediaPlayer was reset to idle, prepare it again
                        prepareMediaPlayer();
                    }
                    // Update the total duration
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the flag, while the pause or start below follows the
                    // player's own isPlaying state.
                    if (playing) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }


                    if (mediaPlayer.isPlaying()) {
                        // Removing the pending tick stops the progress loop while paused; the
                        // start branch restarts it through updateProgress.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Set again on every tap. Finishing the track advances
                        // MainActivity.selectedItem by one and returns the player and UI to the
                        // idle start state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayback(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language scheme: 1 for Hindi, 2 for
                    // Marathi, otherwise English.
                    int selectLanguage2 = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage2 == 1) {
                        showSnackbar(ChapterEighteenFragment8.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguage2 == 2) {
                        showSnackbar(ChapterEighteenFragment8.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterEighteenFragment8.this, "Please Connect to Internet..");
                    }
                }

            }
        });

        // Seek Bar Touch Listener to handle seeking
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped with no player or an idle one, since an idle player has no
                // data source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        // Example: a duration of 185,000 ms and progress 40 give (185,000 / 100) *
                        // 40 = 74,000 ms. Integer division drops the duration's remainder first,
                        // so the target lands under 100 ms early.
                        @Override
                        public void run() {
                            // Get the seek bar progress (0-100)
                            int progressPercentage = ((SeekBar) v).getProgress();

                            // Calculate the corresponding time position based on the progress percentage
                            int seekToTime = (mediaPlayer.getDuration() / 100) * progressPercentage;

                            // Seek to the calculated time position
                            mediaPlayer.seekTo(seekToTime);

                            // Update the current time text
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar run its own touch handling, which moves the
                // thumb that the posted runnable then reads.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Serves auto-play. It needs a ready player and views already set, then shows the pause state
     * and starts the progress loop, with no network or idle-flag check.
     */
    public static void playVerse() {
        playing = !playing;

        // Hide play text
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        // Show pause button
        playButton.setBackgroundResource(R.drawable.ic_pause);

        // Start playback
        mediaPlayer.start();

        updateProgress();

        // Handle completion
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Advance the selected item
                    MainActivity.selectedItem++;
                    resetPlayback(mp);
                }
            });
        }
    }

    // Shows a message on the fragment layout
    public static void showSnackbar(ChapterEighteenFragment8 activity, String message) {
        // Anchors the message to the chapters layout inside this fragment's root view.
        AppUtils.showMessage(activity.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling first keeps a pending auto-play timer from firing after the fragment leaves
        // the screen. A playing player is then reset to idle, while a paused one is left as it is.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    public static void cancelTimer() {
        // The timer stays null when onCreateView found a player already created.
        if (startTimer != null) {
            startTimer.cancel();
        }
    }

    // Helper method to format time as h:m:ss or m:ss
    public static String formatTime(long milliseconds) {
        // Example: 3,725,000 ms gives 1 hour, then 125,000 ms left for 2 minutes and 5 seconds, so
        // "1:2:05". Only seconds are zero-padded, and 65,000 ms gives "1:05".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String formattedTime = "";
        if (hours > 0) {
            formattedTime += hours + ":";
        }
        formattedTime += minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
        return formattedTime;
    }

    // Helper method to prepare the MediaPlayer and load the audio
    public static void prepareMediaPlayer() {
        try {
            // Expects an idle player. setDataSource and a blocking prepare load the URL, and
            // playerIdle clears only if both succeed, since any exception is printed and
            // swallowed.
            playSeekBar.setProgress(0);
            mediaPlayer.setDataSource(audioUrl);  // Load the audio URL
            mediaPlayer.prepare();  // Prepare the player
            playerIdle = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Helper method to reset the media player state
    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mp) {
        // reset leaves the player idle with no data source, which is why the flag is set and
        // prepareMediaPlayer must run before the next start.
        mp.reset();  // Reset the MediaPlayer
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);  // Reset thumb position
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Example: 30,000 ms played of 120,000 ms gives 25.0, and the cast truncates any
            // fraction.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150); // update again in 150ms
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                // Counts only a network the system has validated, not one merely connected. Any
                // exception, such as from a null context, leaves the result false.
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
