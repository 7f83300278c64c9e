/*
 * Shows one verse in the language chosen in shared preferences and plays its recorded audio
 * through one MediaPlayer that is held in a static field and reused by every instance.
 * onCreateView binds the views to static fields, applies the background theme, sets the verse text
 * and wires the play button and seek bar; the static methods then drive playback through those
 * same fields, so the views must be bound before any of them runs. While audio plays,
 * updateProgress and progressRunnable post each other every 150 ms to move the seek bar and the
 * elapsed-time label. Completion or pausing the fragment resets the player and sets playerIdle, so
 * the next play must run prepareMediaPlayer again.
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

import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment17 extends Fragment {

    public View rootView;
    public TextView sanskritText;
    public TextView englishText;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * True once the player has been reset; it then needs a new data source and a prepare before it
     * can start or seek.
     */
    private static boolean playerIdle = false;
    /**
     * Runs the progress loop by posting progressRunnable every 150 ms.
     */
    public static final Handler handler = new Handler();
    public static SharedPreferences preferences;
    /**
     * Drives the play or pause icon; the button flips it before touching the player.
     */
    public static boolean playing = false;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    /**
     * Auto-play timer; it is created only when no player exists, and onPause cancels it.
     */
    public static CountDownTimer countDownTimer = null;


    /**
     * Each run moves the bar and shows the elapsed time; updateProgress re-posts this runnable
     * only while audio is playing, so the loop stops once playback pauses or ends.
     */
    public final static Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long elapsedTime = mediaPlayer.getCurrentPosition();
            String formattedTime = formatTime(elapsedTime);
            currentTimeText.setText(formattedTime);
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The chapter list is hidden only when the verse is opened as the day's verse.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The hint label is looked up only outside landscape, so every later setText on it is
        // guarded by the same orientation check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Progress is kept as a percentage, so updateProgress and the seek handler both work on a
        // 0 to 100 scale.
        seekBar.setMax(100);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundValue = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the chosen background; background values other than 1, 2 and 3 fall
        // to the fourth theme.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if(backgroundValue == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if(backgroundValue == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if(backgroundValue == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Static, so MediaPlayer.create and prepareMediaPlayer both load this same address.
        audioUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/ChapterOne%2F36.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        // Values 1 and 2 show the Devanagari verse with their own translation; any other value
        // shows the transliteration and the English meaning. Landscape keeps the verse on one
        // line, portrait breaks it after the first half.
        if(language == 1 || language == 2) {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("निहत्य धार्तराष्ट्रान्न: का प्रीति: स्याज्जनार्दन | पापमेवाश्रयेदस्मान्हत्वैतानाततायिन: ||३६ ||");
            else
                sanskritText.setText("निहत्य धार्तराष्ट्रान्न: का प्रीति: स्याज्जनार्दन |\nपापमेवाश्रयेदस्मान्हत्वैतानाततायिन: ||३६ ||");
            if(language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishText.setText("धृतराष्ट्र के बेटों को मारने से हमें क्या खुशी मिलेगी? भले ही वे आक्रामक हों, अगर हम उन्हें मार देंगे तो पाप निश्चित रूप से हमारे ऊपर आ जाएगा।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishText.setText("धृतराष्ट्राच्या पुत्रांना ठार मारण्यात आपल्याला काय आनंद होईल? जरी ते आक्रमक असले, तरी आपण त्यांना मारले तर पाप आपल्यावर नक्कीच येईल.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            sanskritText.setText("nihatya dhārtarāṣhṭrān naḥ kā prītiḥ syāj janārdana pāpam evāśhrayed asmān hatvaitān ātatāyinaḥ");
            englishText.setText("O Maintainer of all living entities, what pleasure will we derive from killing the sons of Dhritarasthra? Even though they may be aggressors, sin will certainly come upon us if we slay them.");
        }
        // With no player yet, a timer of 2000 ms with 500 ms ticks is started instead of loading
        // audio here.
        if(mediaPlayer == null) {
            countDownTimer = new ChapterOneVerse34AutoPlayTimer(VersePlayerFragment17.this, 2000, 500);
            countDownTimer.start();
        }
        // A player left by an earlier instance is re-prepared and its duration shown; it
        // auto-plays only when the preference allows it (default true) and
        // ChapterOneActivity.currentVerse equals 34.
        if(mediaPlayer != null) {
            prepareMediaPlayer();
            long elapsedTime = mediaPlayer.getDuration();
            String totalTime = formatTime(elapsedTime);
            totalDurationText.setText(totalTime);
            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (autoPlay && ChapterOneActivity.currentVerse == 34) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A player that is already playing may be paused while offline; starting from
                // scratch needs a validated network.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back if MediaPlayer.create returns
                    // null, so a failed load leaves the play icon unchanged.
                    playing = !playing;
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    long elapsedTime = mediaPlayer.getDuration();
                    String totalTime = formatTime(elapsedTime);
                    totalDurationText.setText(totalTime);
                    if(playing) {
                        if(playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing removes the pending progress post so the bar stops at once; starting
                    // calls updateProgress, which restarts the 150 ms loop.
                    if(mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // The listener is set again on every press because each completion resets the
                    // player; it advances MainActivity.selectedItem before resetting.
                    if(mediaPlayer != null) {

                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Offline message in the selected language: 1 and 2 get their own text, any
                    // other value the English one.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if(selectedLanguage == 1)
                        showMessage(VersePlayerFragment17.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(selectedLanguage == 2)
                        showMessage(VersePlayerFragment17.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment17.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only a prepared player is sought; an idle, reset one would reject seekTo.
                if(mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = ((SeekBar) view).getProgress();
                            // The position is duration/100 times the percentage, with integer
                            // division, so 12,345 ms at progress 50 seeks to 123 × 50 = 6,150 ms.
                            int duration = mediaPlayer.getDuration() / 100;
                            int seekPosition = progress * duration;
                            mediaPlayer.seekTo(seekPosition);
                            String formattedTime = formatTime(mediaPlayer.getCurrentPosition());
                            currentTimeText.setText(formattedTime);
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    /**
     * True only when the active network reports a validated connection; no network, null
     * capabilities or any exception (a null context included) yield false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if(capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    /**
     * The message is shown as a short snackbar on this fragment's root view, anchored to its
     * chapters layout.
     */
    public static void showMessage(VersePlayerFragment17 context, String message) {
        AppUtils.showSnackbar(context.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Expects a prepared player and bound views. It flips playing rather than setting it, so
     * playing must be false on entry to end up true.
     */
    public static void startPlayback() {
        playing = !playing;
        if(playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if(mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }

    /**
     * Acts only when the flag is true.
     */
    public static void restartIfRequested(boolean isTodayVerse) {
        if(isTodayVerse) {
            // Restarts only a player that exists and is not playing. A fresh prepare is followed
            // by the rewind.
            if(mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMediaPlayer();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Does nothing unless audio is playing. The progress callback is not removed here, but
     * updateProgress stops re-posting once isPlaying turns false.
     */
    public static void pausePlayback() {
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if(playText != null) {
                playText.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }
    public static void cancelTimer() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 3,725,000 ms splits into 1 hour, 2 minutes and 5 seconds. The hour part with its colon
     * appears only when hours is above 0, minutes are not padded, and seconds below 10 get a
     * leading "0", so 65,000 ms gives 1 minute and "05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (60 * 60 * 1000));
        int minutes = (int) ((milliseconds % (60 * 60 * 1000)) / (60 * 1000));
        int seconds = (int) ((milliseconds % (60 * 1000)) / 1000);
        return AppUtils.concatParts(hours > 0 ? AppUtils.appendSuffix(hours, ":") : "", minutes, ":", AppUtils.appendNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * setDataSource is valid only on an idle, reset player, and prepare blocks until the stream is
     * ready. On any exception the error is printed and playerIdle stays as it was, so a later
     * press tries again.
     */
    public static void prepareMediaPlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the player to its idle state and returns the bar, icon, hint and time label to their
     * start values; dropping the pending progress post stops the loop.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if(playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The percentage is position over duration times 100, so 30,000 ms into 120,000 ms
            // puts the bar at 25.
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }
}
