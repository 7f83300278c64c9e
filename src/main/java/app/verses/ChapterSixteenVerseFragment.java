/*
 * Shows one verse, in Sanskrit or transliteration with a translation chosen by the language
 * preference and a theme chosen by the background preference, and plays its audio from audioUrl.
 * Playback state lives in static fields (mediaPlayer, playerIdle, isPlaying, the views, the
 * handler), so the timer class and the static helpers can reach it without an instance.
 * onCreateView either starts a countdown when no player exists or re-prepares an existing one, and
 * it wires the play button to toggle play and pause and the seek bar to seek. While audio plays,
 * updateProgress and progressUpdater poll the position every 150 ms. onPlaybackComplete resets the
 * player, after which prepareAudio must run before it can play again.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;

public class ChapterSixteenVerseFragment extends Fragment{
    /**
     * Built with no looper argument, so it posts to the looper of the thread that first loads this
     * class; progressUpdater runs there.
     */
    public static final Handler handler = new Handler();
    /**
     * Polling step: updateProgress moves the bar and reposts this runnable 150 ms later while
     * audio plays, so the chain ends on its own once playback stops, or when removeCallbacks is
     * called.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
           long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));

        }
    };
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    /**
     * Assigned in onCreateView before the autoplay countdown is started.
     */
    public static SharedPreferences preferences;
    public ConstraintLayout chaptersLayout,playVerseLayout;
    public View rootView;
    public TextView sanskritTextView, englishTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public static boolean isPlaying = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Static, so it survives a new onCreateView, which then reuses it instead of starting the
     * countdown.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player. While it is true the player has no data
     * source, so the button re-prepares it and the seek bar is ignored. prepareAudio sets it back
     * to false.
     */
    private static boolean playerIdle = false;
    public int orientation;
    public static CountDownTimer autoPlayTimer = null;
    public static String audioUrl;

    public static void showSnackbar(ChapterSixteenVerseFragment chapterSixteenVerse5Fragment, String msg) {
        AppUtils.showSnackbar(chapterSixteenVerse5Fragment.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            Bundle bundle
    ) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When shown as today's verse, the chapter list is made invisible.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape, which is why every later use checks
        // the orientation or null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1. Night mode wins over it, and any value other than 1, 2 or 3
        // falls to the fourth style, so 0 and 7 both give back_4.
        int selectedBackground = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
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

        // The bar works in percent, 0 to 100, matching updateProgress and the seek computation.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSixteen%2F5.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";


        orientation = getResources().getConfiguration().orientation;


        // SelectLanguage defaults to 1. A value of 1 gives Hindi text, 2 gives Marathi, and
        // anything else gives English with transliterated Sanskrit. Landscape keeps each verse on
        // one line; portrait breaks it with a newline.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("दैवी सम्पद्विमोक्षाय निबन्धायासुरी मता | मा शुच: सम्पदं दैवीमभिजातोऽसि पाण्डव ||५||");
            } else {
                sanskritTextView.setText("दैवी सम्पद्विमोक्षाय निबन्धायासुरी मता |\nमा शुच: सम्पदं दैवीमभिजातोऽसि पाण्डव ||५||");
            }

            if (selectedLanguage ==1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("दैवी गुण मुक्त करने वाले होते हैं तो आसुरी गुण बाध्यकारी होते हैं। हे पांडव ! चिंता न करें, क्योंकि तुम  दिव्य गुणों के साथ पैदा हुए हो।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("दैवी गुण मोक्षदायक असतात तर आसुरी गुण बंधनकारक असतात. हे पांडवा ! तू चिंता करू नकोस, कारण तू दैवी गुणांसह जन्मलेला आहेस.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("daivī sampad vimokṣhāya nibandhāyāsurī matā mā śhuchaḥ sampadaṁ daivīm abhijāto ’si pāṇḍava");
            } else {
                sanskritTextView.setText("daivī sampad vimokṣhāya nibandhāyāsurī matā\nmā śhuchaḥ sampadaṁ daivīm abhijāto ’si pāṇḍava");
            }

            englishTextView.setText("The divine qualities lead to liberation, while the demoniac qualities are the cause for a continuing destiny of bondage. Grieve not, O Arjun, as you were born with saintly virtues.");
        }
        // With no player yet, a 2000 ms countdown with 500 ms ticks is given this fragment. onPause
        // cancels it if it is still pending.
        if (mediaPlayer == null) {
            autoPlayTimer = new ChapterSixteenVerse5Timer(this, 2000, 500);
            autoPlayTimer.start();
        }

        // A player left from an earlier view is re-prepared. prepareAudio works only on a player
        // that was reset to the idle state; otherwise its caught exception leaves the current
        // preparation in place.
        if (mediaPlayer != null) {

            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Autoplay here needs IsAutoPlay (default true) and the activity to be on verse 5.
                if (ChapterSixteenActivity.currentVerse == 5) {
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, nothing is toggled unless a playing verse is paused; otherwise only a
                // message in the chosen language is shown.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // isPlaying is flipped up front and flipped back below if no player could be
                    // made, so it matches the button icon chosen next.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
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

                    // Whether to pause or start is decided by the player's own state, not by
                    // isPlaying.
                    if (mediaPlayer.isPlaying()) {
                        // Stopping the poll before pausing keeps the bar where it is.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Set on every click; when playback reaches the end, it advances
                        // MainActivity.selectedItem and then resets the player and the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language codes: 1 Hindi, 2 Marathi,
                    // else English.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showSnackbar(ChapterSixteenVerseFragment.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showSnackbar(ChapterSixteenVerseFragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterSixteenVerseFragment.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no player, or one that was reset and not re-prepared, touches only move the
                // bar.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            int seekPosition = ((SeekBar) v).getProgress();
                            // Integer math: a 200,000 ms track at progress 30 gives 2,000 × 30 =
                            // 60,000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekPosition;
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a countdown still pending from onCreateView.
        cancelAutoPlayTimer();
        if (mediaPlayer != null) {
            // Check if the MediaPlayer is playing
            if (mediaPlayer.isPlaying()) {
                // A playing verse is reset rather than paused, so coming back starts it from the
                // beginning; unlike natural completion, selectedItem is not advanced.
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Static so timers can call it; mediaPlayer must be non-null and prepared. It flips isPlaying
     * rather than setting it, so it expects isPlaying to be false, as onPlaybackComplete leaves
     * it.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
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
     * Does nothing when no timer was created; the reference is kept, so later calls cancel it
     * again.
     */
    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. Hours are passed only when above zero,
     * and seconds below 10 get a leading "0". For 65,000 ms the parts are "", 1, ":" and "05"; for
     * 3,725,000 ms they are hours 1, minutes 2 and seconds 5.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return AppUtils.joinParts(((hours > 0) ? AppUtils.joinIntAndString(hours, ":") : ""), minutes, ":", AppUtils.joinStringAndInt((seconds < 10) ? "0" : "", seconds));
    }

    /**
     * Loads audioUrl into a player that was reset to idle. prepare() is synchronous, so the
     * calling thread waits for the stream. On any exception the trace is printed and playerIdle
     * stays as it was.
     */
    public static void prepareAudio() {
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Example: at 30,000 ms of 120,000 ms the bar goes to 25. It reposts progressUpdater only
     * while playing, which is what ends the polling chain.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts the active network only if it is validated; no capabilities, or any exception, gives
     * false.
     */
    public boolean isNetworkAvailable(Context activity) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                isAvailable = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }


}
