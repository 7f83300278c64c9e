/*
 * Shows one verse's Sanskrit text and translation in the language chosen in preferences, with a
 * background picked from stored settings, and plays its audio through a play/pause button and seek
 * bar. The player, the views and the flags are static, so they are shared between instances and
 * the static helpers. onCreateView binds the views, then either starts a countdown timer when no
 * player exists or prepares the existing player and may autoplay it. A tap toggles playback, and
 * updateProgress then reposts progressRunnable every 150 ms while audio plays. Completion or
 * onPause calls onPlaybackComplete, which resets the player and marks it idle, so the next tap
 * prepares it again before starting.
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

import app.common.util.helpers.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment294 extends Fragment {
    /**
     * These views, the player and the flags are static, so the static helpers below always act on
     * whichever instance last ran onCreateView.
     */
    public static final Handler handler = new Handler(); // Handler to manage progress updates
    /**
     * Assigned in each onCreateView and read by the click listener to pick the language of the
     * offline message.
     */
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView,playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Flipped on each accepted tap and by autoPlay, and forced to false by onPlaybackComplete; it
     * decides which icon the button shows, not whether the player starts.
     */
    public static boolean isPlaying = false;
    public static String audioUrl;
    public TextView sanskritText,englishText;
    public ConstraintLayout chaptersFragmentLayout,playVerseLayout;
    public View rootView;
    /**
     * Stays null until a play tap creates it; after that the same player is reused by every later
     * instance.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, which leaves it without a data source;
     * prepareAudio sets it back to false, and the tap and seek listeners check it before using the
     * player.
     */
    private static boolean playerIdle = false;
    public int orientation;

    /**
     * Shows a short Snackbar through AppUtils, anchored to the fragment's root view and its layout
     * id.
     */
    public static void showMessage(ChapterVersesFragment294 chaptersFragment, String message) {
        AppUtils.displayMessage(chaptersFragment.rootView,
                R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
    /**
     * Created only when onCreateView finds no player, and stopped through cancelCountDown in
     * onPause.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * One progress tick: updateProgress moves the bar and reposts this runnable while the player
     * is still playing, then the elapsed-time label is refreshed; mediaPlayer must be non-null
     * here.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = this.getResources().getConfiguration().orientation;
        // In landscape the lookup is skipped and the static field keeps whatever it held before,
        // which is why later code checks playTextView for null.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = this.requireContext().getSharedPreferences(
                "com.example.bhagavadgita", Context.MODE_PRIVATE
        );
        // Night mode overrides the background choice; otherwise values 1 to 3 pick a matching
        // pair, and any other stored value falls through to back_4.
        int numberVar = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
          }else {
            if (numberVar == 1) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1); // Light mode background
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (numberVar == 2) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (numberVar == 3) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar works in percent, so every seek and progress update converts between 0 to 100
        // and milliseconds.
        seekBar.setMax(100); // Maximum value is 100%
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeven%2F19.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = this.getResources().getConfiguration().orientation;
        // Values 1 and 2 give Sanskrit in Devanagari with a Hindi or Marathi translation, and
        // anything else gives transliteration with English; portrait text breaks the verse onto
        // two lines with a newline.
        int pinnedItem = preferences.getInt("SelectLanguage", 1);
        String sanskritVerse, englishVerse;
        if (pinnedItem == 1 || pinnedItem == 2) {
            // Hindi or Marathi text
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerse = "बहूनां जन्मनामन्ते ज्ञानवान्मां प्रपद्यते | वासुदेव: सर्वमिति स महात्मा सुदुर्लभ: ||१९||";
            }else{
                sanskritVerse = "बहूनां जन्मनामन्ते ज्ञानवान्मां प्रपद्यते |\nवासुदेव: सर्वमिति स महात्मा सुदुर्लभ: ||१९||";
            }
            sanskritText.setText(sanskritVerse);
            if(pinnedItem == 1){
                englishVerse = "वह जो कई जन्मों और मृत्यु के बाद वास्तविक ज्ञान रखता है, यह जानते हुए कि मैं उन सभी चीजों का अंतिम कारण हूं जो मौजूद हैं, शरण आते है। ऐसा महात्मा बहुत दुर्लभ है।";
                if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("इस श्लोक को सुनें");
                }
            }
            else {
                englishVerse = "अनेकानेक जन्म आणि मृत्यूनंतर ज्याला वास्तविक ज्ञान होते तो, मी अस्तित्वातील सर्व गोष्टींच्या कारणांचे परमकारण असल्याचे जाणून मला शरण येतो. असा महात्मा अत्यंत दुर्लभ असतो. ";
                if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("हा श्लोक ऐका");
                }
            }
            englishText.setText(englishVerse);
        } else {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                playTextView.setText("Play This Verse");
            }
            englishVerse = "After many births of spiritual practice, one who is endowed with knowledge surrenders unto me, knowing me to be all that is. Such a great soul is indeed very rare. ";
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerse = "bahūnāṁ janmanām ante jñānavān māṁ prapadyate vāsudevaḥ sarvam iti sa mahātmā su-durlabhaḥ";
            }else{
                sanskritVerse = "bahūnāṁ janmanām ante jñānavān māṁ prapadyate\nvāsudevaḥ sarvam iti sa mahātmā su-durlabhaḥ";
            }
            sanskritText.setText(sanskritVerse);
            englishText.setText(englishVerse);
        }
        // The timer gets this fragment, a 2000 ms total and a 500 ms tick; what it does on each
        // tick is up to that class.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSevenVerse19Timer(ChapterVersesFragment294.this, 2000, 500);
            countDownTimer.start();
        }
        // With an existing player, prepareAudio is tried before the duration is read, and autoplay
        // needs IsAutoPlay (default true) and the activity to be on page 19.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAudioPlay = preferences.getBoolean("IsAutoPlay", true);
            if(isAudioPlay && ChapterSevenActivity.currentPage == 19){
                autoPlay();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is accepted when the active network is validated, or when audio is already
                // playing, so pausing still works offline.
                if (isInternetConnected(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    // The first tap creates and prepares the player from the URL. Later taps reuse
                    // the existing static player through prepareAudio() after a reset.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // MediaPlayer.create returns null when it cannot prepare the source, so the
                    // flag is flipped back to match the player that never started.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if(playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Start or pause follows the player's real state rather than isPlaying;
                    // pausing also drops pending progress ticks so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Registered again on every tap; on completion it moves
                        // MainActivity.selectedItem forward by one and then resets through
                        // onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Uses the same language setting as the verse text: 1 gives Hindi, 2 gives
                    // Marathi, and any other value gives English.
                    int pinnedItemVerse = preferences.getInt("SelectLanguage", 1);
                    if (pinnedItemVerse == 1) {
                        showMessage(ChapterVersesFragment294.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }else if (pinnedItemVerse == 2) {
                        showMessage(ChapterVersesFragment294.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment294.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle after a reset, because it has no
                // data source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            int seekBarProgress = ((SeekBar) v).getProgress();
                            // The duration is divided first, so a 95,000 ms track gives 950 ms per
                            // percent and progress 40 seeks to 38,000 ms; the integer division
                            // drops the remainder, so 95,050 ms also gives 950.
                            int seekTo = (seekBarProgress * (mediaPlayer.getDuration() / 100));
                            mediaPlayer.seekTo(seekTo);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // the thumb before the posted seek runs.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        // Cancels the timer and, if audio is playing, runs the same reset as completion so it
        // stops with the screen; unlike completion, selectedItem is not advanced.
        super.onPause();
        cancelCountDown();
        if(mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }


    /**
     * Expects mediaPlayer to be already prepared and non-null; it flips isPlaying, which after a
     * reset turns it true, to match the pause icon.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
        if(playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Minutes are not zero-padded, only seconds: 65,000 ms gives "1:05", 0 gives "0:00", and
     * 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "1:2:05".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / 3600000);
        int minutes = (int) (millis % 3600000) / 60000;
        int seconds = (int) (millis % 60000) / 1000;
        String timeString = "";
        if (hours > 0) {
            timeString += hours + ":";
        }
        timeString += minutes + ":";
        if (seconds < 10) {
            timeString += "0" + seconds;
        } else {
            timeString += seconds;
        }
        return timeString;
    }

    /**
     * Returns true only when the active network reports VALIDATED; with no active network the
     * capabilities lookup yields null and the result is false, and any exception is printed and
     * also gives false.
     */
    public boolean isInternetConnected(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                connected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    /**
     * Any exception from setDataSource or prepare is only printed. The seek bar is zeroed only
     * after a successful prepare.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            // prepare() is the blocking form, so it returns only once the stream is ready for
            // getDuration and start.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() returns the player to its idle state, which needs setDataSource and prepare
        // again before it can start; playerIdle records that for the tap and seek listeners. The
        // parameter shadows the static field, and the reset acts on the player that was passed in.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if(playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }


    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from truncating to 0; for example, a position of
            // 30,000 ms in a 120,000 ms track gives 25. The repost calls back into this method
            // through progressRunnable, and the loop ends once the player stops or its callbacks
            // are removed.
            seekBar.setProgress((int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }
}
