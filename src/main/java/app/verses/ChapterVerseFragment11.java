/*
 * Shows one verse in Sanskrit with a translation picked by a stored language setting, themes the
 * screen from stored preferences, and drives one shared MediaPlayer that streams the verse audio.
 * Playback state lives in static fields, so the static helpers act on whatever views the latest
 * onCreateView bound. The play button toggles isVersePlaying and the player together. While audio
 * plays, progressUpdater and updateProgress repost each other every 150 ms. Completion and onPause
 * both go through resetPlayback, which leaves the player idle, so the next play must run
 * prepareMedia before start.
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

import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVerseFragment11 extends Fragment {

    /**
     * Static so that progressUpdater and the static helpers can reach them; each onCreateView
     * rebinds them to the newest inflated layout. playTextView is bound only outside landscape, so
     * it can still be null when every view so far was landscape.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText, currentTimeText, playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    /**
     * Created without an explicit Looper, so it posts to the looper of the thread that first
     * initialises this class.
     */
    public static final Handler handler = new Handler();

    public TextView sanskritText, englishText;

    /**
     * Tracks what the button shows rather than asking the player; the click handler flips it
     * before starting or pausing, and resetPlayback forces it back to false.
     */
    public static boolean isVersePlaying = false;

    public static String audioUrl;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public View rootView;

    public static SharedPreferences preferences;

    public ConstraintLayout chaptersLayout, playVerseLayout;

    public static MediaPlayer mediaPlayer = null;
    /**
     * True after reset(), meaning the player has no data source; playing and seeking must wait
     * until prepareMedia succeeds and clears it.
     */
    private static boolean playerIdle = false;

    public static CountDownTimer countDownTimer = null;


    public int orientation;

    /**
     * Each run refreshes the seek bar through updateProgress, which reposts this runnable only
     * while playing, then shows the elapsed time. It reads mediaPlayer directly, which is why
     * resetPlayback and the pause path remove pending posts.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();
            String elapsedTime = formatTime(currentPosition);
            currentTimeText.setText(elapsedTime);
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);



        // Orientation decides whether the verse is shown on one line or two, and whether
        // playTextView exists in this layout.
        orientation = getResources().getConfiguration().orientation;



        if(orientation != Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1. Night mode overrides any choice, and any value other than 1 to
        // 3 falls through to the fourth theme.
        int selectionBackground = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectionBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectionBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectionBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is kept in percent, so each step stands for one hundredth of the track duration
        // when seeking.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterNine%2F33.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // A missing setting counts as 1, so the Hindi texts are shown by default.
        int language = preferences.getInt("SelectLanguage", 1);

        // 1 = Hindi, 2 = Marathi, anything else = English
        if (language != 1 && language != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("kiṁ punar brāhmaṇāḥ puṇyā bhaktā rājarṣhayas tathā anityam asukhaṁ lokam imaṁ prāpya bhajasva mām");
            } else {
                sanskritText.setText("kiṁ punar brāhmaṇāḥ puṇyā bhaktā rājarṣhayas tathā\nanityam asukhaṁ lokam imaṁ prāpya bhajasva mām");
            }
            englishText.setText("What then to speak about kings and sages with meritorious deeds? Therefore, having come to this " +
                    "transient and joyless world, engage in devotion unto Me.");
        } else {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("किं पुनर्ब्राह्मणा: पुण्या भक्ता राजर्षयस्तथा | अनित्यमसुखं लोकमिमं प्राप्य भजस्व माम् ||३३||");
            }else {
                sanskritText.setText("किं पुनर्ब्राह्मणा: पुण्या भक्ता राजर्षयस्तथा |\nअनित्यमसुखं लोकमिमं प्राप्य भजस्व माम् ||३३||");
            }
            if (language == 1) {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("तो पुण्य ब्राह्मणों, भक्तों और राजर्षियों के बारे में क्या बताऊ? इसलिये इस अनित्य दुःखमय दुनिया में आने के कारण मेरी प्रेममयी सेवा में संलग्न हो जाओ। ");
            } else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("तर मग सदाचारी ब्राह्मण, भक्त आणि राजर्षींबद्दल काय सांगावे. म्हणून या अनित्य दुःखमय जगतामध्ये आल्यामुळे माझ्या प्रेममयी सेवेमध्ये संलग्न हो.");
            }

        }
        // The timer is started only when no player exists yet; onPause cancels it so it cannot
        // fire after the page is left.
        if(mediaPlayer == null) {
        countDownTimer = new AutoPlayTimerTwo(this, 2000, 500);
        countDownTimer.start();
        }


        // A player kept from an earlier view is prepared again and its duration shown. Auto-play
        // starts only when the preference is on (default true) and the activity reports page 33 as
        // current.
        if (mediaPlayer != null) {
            prepareMedia();

            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && (ChapterNineActivity.currentPage == 33)) {

                startPlayback();
            }
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playing needs a validated network, but a stream that is already playing can
                // still be paused while offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped first so the icon code below shows the new state; it is flipped back
                    // if MediaPlayer.create returns null.
                    isVersePlaying = !isVersePlaying;


                    if (mediaPlayer == null) {
                        // create() returns a prepared player; a reset one goes back through
                        // prepareMedia.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));


                    if (isVersePlaying) {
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

                    // The player's own state, not the flag, decides pause versus start. Pausing
                    // removes the updater so the bar freezes where it is.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();

                        // Starts the 150 ms refresh loop now that isPlaying is true.
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is attached again on every press. On completion it
                        // increments MainActivity.selectedItem and resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer m) {
                                MainActivity.selectedItem++;
                                resetPlayback(m);
                            }
                        });
                    }
                } else {
                    // The message uses the same stored language as the verse text.
                    int language = preferences.getInt("SelectLanguage", 1);

                    if(language == 1){
                        showMessage(ChapterVerseFragment11.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVerseFragment11.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVerseFragment11.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle, since an idle player has no data
                // source.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, a 180000 ms track gives 1800 ms per step, so progress
                            // 50 seeks to 90000 ms, shown as 1:30. The division is integer, so a
                            // remainder under 100 ms is dropped.
                            int newPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(newPosition);


                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page cancels the pending timer, and a playing stream is reset so it does not
        // go on after the page is gone; a paused player is left as it is.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    public static void updateProgress() {
        // Runs only while playing. Progress is position over duration times 100, for example 45000
        // of 180000 ms gives 25. Because it reposts progressUpdater, the loop ends by itself once
        // playback stops.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }


    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer m) {
        // reset() returns the player to its idle state, so playerIdle is set to match and any
        // later start has to go through prepareMedia.
        m.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play); // Set play button icon
        currentTimeText.setText("0:00"); // Reset current time text

    }

    /**
     * Sets the stored URL as data source, then prepares synchronously on the calling thread.
     * playerIdle is cleared only when both calls succeed; on failure the exception is printed and
     * playerIdle keeps its old value.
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

    /**
     * Splits milliseconds into hours, minutes and seconds, padding only seconds. For example,
     * 95000 gives "1:35", 0 gives "0:00", and 3725000 gives "1:2:05", with the hour part added
     * only when it is above zero.
     */
    static public String formatTime(long durationMs) {
        int hours = (int) (durationMs / (1000 * 60 * 60));
        int minutes = (int) (durationMs % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((durationMs % (1000 * 60)) / 1000);

        String timeString = "";
        if (hours > 0) {
            timeString += hours + ":";
        }
        timeString += minutes + ":";
        timeString += (seconds < 10 ? "0" : "") + seconds;
        return timeString;
    }

    /**
     * Expects a non-null, prepared player. Because it flips isVersePlaying rather than setting it,
     * it is meant to be called only while nothing is playing.
     */
    public static void startPlayback() {
        isVersePlaying = !isVersePlaying;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer m) {
                    MainActivity.selectedItem++;
                    resetPlayback(m);
                }
            });
        }
    }

    /**
     * Reports true only when the active network has the validated capability. Null capabilities,
     * or any exception from the lookup, leave the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    /**
     * Static so the click listener can pass the fragment in; the message is shown as a short
     * Snackbar through the fragment's root view and the chapters layout id.
     */
    public static void showMessage(ChapterVerseFragment11 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
