/*
 * Shows one verse (verse text, a translation and a play control) and plays its audio from a remote
 * URL through a single MediaPlayer held in static fields. onCreateView picks the background,
 * language and line layout from shared preferences. It then either starts a countdown timer when
 * no player exists yet, or re-prepares the existing player and may autoplay it. The play button
 * toggles start and pause after a network check, and updateProgress and progressRunnable re-post
 * each other every 150 ms to move the seek bar and time label. On completion, or when the fragment
 * pauses during playback, onPlaybackComplete resets the player and marks it idle, so the next play
 * must go through prepareMedia first.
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

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseAudioFragment16 extends Fragment {

    public TextView sanskritTextView, englishTextView;
    /**
     * These views are static so the static playback methods can reach them; each onCreateView call
     * reassigns them to the newly inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public View view;
    public int orientation;
    /**
     * Set in onCreateView and used both to create the player and to reload its data source in
     * prepareMedia.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this class,
     * and every progress update is posted through it.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which re-posts this runnable only while the player is
     * playing, so the loop ends by itself after a pause or at the end of the track; the time label
     * is refreshed after that check.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks the button state rather than the player; the click handler flips it before checking
     * the player and flips it back if player creation fails.
     */
    public static boolean playing = false;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and cleared by a successful prepareMedia;
     * while true, seek touches are ignored and the next click re-prepares before starting.
     */
    private static boolean playerIdle = false;
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout chaptersLayout, playVerseLayout;

    /**
     * Shows a short snackbar from the fragment's root view, using the chapters layout id passed to
     * AppUtils.
     */
    public static void showMessage(VerseAudioFragment16 fragment, String message) {
        AppUtils.showSnackbar(fragment.view, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        view = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The chapter list in MainActivity is hidden only when this verse is opened as the day's
        // verse.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = view.findViewById(R.id.sanskritVerseText);
        englishTextView = view.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The label is looked up only outside landscape, so code that sets its text repeats the
        // orientation check and code that changes its visibility checks for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView = view.findViewById(R.id.playTextView);

        currentTimeView = view.findViewById(R.id.currentTime);
        totalDurationView = view.findViewById(R.id.totalDuration);

        seekBar = view.findViewById(R.id.playSeekBar);
        playButton = view.findViewById(R.id.playVerseButton);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);

        chaptersLayout = view.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the chosen background; values 1 to 3 pick their own drawable and
        // player colour, and any other value falls through to back_4.
        int backgroundValue = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundValue == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundValue == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundValue == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Set the maximum value for the SeekBar
        seekBar.setMax(100);

        // Set the audio URL
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F50.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with a Hindi or Marathi translation and label;
        // any other value shows the transliteration with English text. Landscape keeps the verse
        // on one line, portrait breaks it with a newline.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2){
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("बुद्धियुक्तो जहातीह उभे सुकृतदुष्कृते | तस्माद्योगाय युज्यस्व योग: कर्मसु कौशलम्||५०||");
            } else {
                sanskritTextView.setText("बुद्धियुक्तो जहातीह उभे सुकृतदुष्कृते |\nतस्माद्योगाय युज्यस्व योग: कर्मसु कौशलम्||५०||");
            }
            if (language == 1){
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("इस श्लोक को सुनें");
                englishTextView.setText("भक्ति सेवा में लगा व्यक्ति इस जीवन में भी अच्छे और बुरे कर्मों से मुक्त होता है, इसलिए योग से मुक्त होने की कोशिश करो, क्योंकि योग सभी कर्मों में कुशलता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
                englishTextView.setText("भक्तिपूर्ण सेवेमध्ये संलग्न झालेला मनुष्य या जन्मात सुद्धा चांगल्या आणि वाईट कर्मांपासून मुक्त होतो म्हणून योगमुक्त होण्याचा प्रयत्न कर, कारण योग हेच सर्व कर्मांतील कौशल्य आहे.  ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("buddhi-yukto jahātīha ubhe sukṛita-duṣhkṛite " + "tasmād yogāya yujyasva yogaḥ karmasu kauśalam");
            } else {
                sanskritTextView.setText("buddhi-yukto jahātīha ubhe sukṛita-duṣhkṛite\n" + "tasmād yogāya yujyasva yogaḥ karmasu kauśalam");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("Play This Verse");
            englishTextView.setText("One who prudently practices the science of work without attachment can get rid of both good and bad reactions in this life itself. Therefore, strive for Yog, which is the art of working skillfully (in proper consciousness).");
        }


        // With no player yet, a timer starts instead. An existing player gets this verse's URL
        // through prepareMedia, shows its duration, and starts only if autoplay is on (default
        // true) and ChapterTwoActivity.currentVerse is 50.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwoAutoPlayTimer50(this, 2000, 500);// 2000 milliseconds = 2 seconds, ticking every 500 milliseconds
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterTwoActivity.currentVerse == 50) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isConnected = isNetworkAvailable(getContext());
                // Play needs a validated network, but a click while audio is already playing still
                // goes through, so pausing works offline.
                if (isConnected || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;

                    // The first click creates the player from the URL; after a completion has
                    // reset it, the idle player is re-prepared instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    // MediaPlayer.create returns null when it fails, so the toggle is undone and
                    // nothing else changes.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon and label follow the flipped flag, while the start or pause below
                    // follows the player's real state.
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
                        // The pending update is removed first, so the seek bar stops advancing
                        // while paused.
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Attached on every click; a natural end advances
                        // MainActivity.selectedItem by one before the player is reset.
                        mediaPlayer.setOnCompletionListener(mp -> {
                            MainActivity.selectedItem = MainActivity.selectedItem + 1;
                            onPlaybackComplete(mp);
                        });
                    }

                } else {
                    // The offline message uses the same language setting as the verse text: 1
                    // Hindi, 2 Marathi, anything else English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VerseAudioFragment16.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VerseAudioFragment16.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VerseAudioFragment16.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when no player exists or it is idle after a reset, because
                // there is no prepared media to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Converts the percentage back to milliseconds: a 250,000 ms track
                            // gives 2,500 ms per step, so progress 40 seeks to 100,000 ms, shown
                            // as 1:40.
                            int duration = mediaPlayer.getDuration() / 100; // Calculate the position in milliseconds
                            int seekTo = seekBar.getProgress() * duration;
                            mediaPlayer.seekTo(seekTo); // Update mediaPlayer's position
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false; // Allow the event to be consumed by the SeekBar
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels any pending timer and, if audio is playing, resets the player
        // as if it had finished, but without advancing selectedItem, since the completion listener
        // is not called.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a prepared player: it starts it, shows the pause icon, begins the progress loop and
     * attaches the same completion listener as the play button.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                onPlaybackComplete(mp);
            });
        }
    }

    public static void autoPlay(boolean isAutoPlay){
        // Does nothing when autoplay is off, when no player exists, or while it is already
        // playing.
        if (isAutoPlay) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()){
                // Rewinds after re-preparing, and only when the player exists and is idle or
                // paused, so a running track is never restarted.
                prepareMedia();
                mediaPlayer.seekTo(0); //playback begins at start position of 0 (milliseconds)
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        // The timer is null when a player already existed at creation, so there is nothing to
        // cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void pausePlayback() {
        // Acts only while audio plays; the progress loop stops itself on its next run because
        // updateProgress re-posts only while the player is playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Turns milliseconds into whole seconds, then hours, minutes and seconds. For example, 125,000
     * ms gives 125 s, so minutes 2 and seconds 5, padded to 05 and joined with a colon by the
     * AppUtils helpers. An hours prefix is added only when hours is above zero.
     */
    public static String formatTime(long milliseconds) {
        String time = "";
        long seconds = milliseconds / 1000;
        int hours = (int) (seconds / 3600);
        int minutes = (int) ((seconds % 3600) / 60);
        int secs = (int) (seconds % 60);
        if (hours > 0){
            time = AppUtils.concatNumberFirst(hours,":");
        }
        // A leading zero is added only for single-digit seconds, so that 5 shows as 05 while
        // minutes stay unpadded.
        String secondString = secs < 10 ? "0" : "";
        return AppUtils.concat(time, minutes,":", AppUtils.concatNumberLast(secondString, secs));
    }

    /**
     * Loads audioUrl into the shared player and prepares it synchronously, so the calling thread
     * waits until the stream is ready. The seek bar is reset to the start.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset(); // Reset MediaPlayer to clear the previous media source
        // Marks that the player must go through prepareMedia before it can play or seek again.
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0); // Reset SeekBar progress to 0
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The label is reset to a fixed 0:00 rather than through formatTime, which gives the same
        // text for zero.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from truncating to zero: 30,000 ms of a 120,000 ms
            // track gives 0.25, so the bar is set to 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            int progressPercentage = (int) (progress * 100);

            seekBar.setProgress(progressPercentage);
            handler.postDelayed(progressRunnable, 150); // Update progress every 150 milliseconds
        }
    }

    /**
     * Reads the capabilities of the active network and returns true only when the system has
     * validated it for internet access; no active network, or any exception, gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities activeNetwork = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (activeNetwork != null) {
                isConnected = activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
