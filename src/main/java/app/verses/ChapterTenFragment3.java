/*
 * Displays one verse (number 9) in a language chosen in shared preferences and plays its streamed
 * recitation through one MediaPlayer held in static fields. onCreateView binds the views into
 * those statics, sets the background and text, and then either starts a delayed timer when no
 * player exists or prepares the existing one again and may autoplay. The play button, the seek-bar
 * touch listener, the progress loop and the completion listener all read and write the same static
 * player, view and flag fields, so they act on the views of the most recently created instance.
 * playerIdle marks a player that resetPlayer has returned to idle; it must go through prepareAudio
 * before it can play again.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterTenFragment3 extends Fragment {

    /**
     * Drives the progress loop on the thread that created it. Removing progressUpdater from this
     * handler is how playback stops the loop.
     */
    public static final Handler handler = new Handler();

    /**
     * Kept static so that onPause can cancel it through cancelTimer.
     */
    public static CountDownTimer startTimer = null;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView, currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer and cleared by prepareAudio. While true, the play button prepares before
     * starting and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences prefs;
    /**
     * Tracks the button state (pause icon shown) and is flipped by the play button and
     * startPlayback, not read back from the player.
     */
    public static boolean isPlaying = false;
    /**
     * Each run moves the bar through updateProgress, which reposts this runnable after 150 ms
     * while audio plays, so the loop ends by itself once playback stops. It reads mediaPlayer, so
     * it must not run after the field is cleared.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition)); // Update the current time TextView
        }
    };
    public View rootView;
    public int orientation;
    public TextView englishText;
    public TextView sanskritText;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playLayout;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        // Every view lookup below depends on this layout. The static view fields are overwritten
        // on each call, so the listeners and static methods act on the latest instance.
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // The play caption exists only in the portrait layout, so in landscape playTextView is not
        // rebound, and later uses are guarded.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int fontSize = prefs.getInt("Background", 1);

        // Night mode wins over the Background setting. Background values 1 to 3 pick their
        // matching drawable and colour, and any other value falls through to the fourth.
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorNight));
        } else if (fontSize == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorOne));
        } else if (fontSize == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorTwo));
        } else if (fontSize == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent. updateProgress and the touch seek both convert between this
        // 0–100 range and milliseconds.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F9.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = prefs.getInt("SelectLanguage", 1);

        // Language 1 or 2 shows the Devanagari verse with one of two Devanagari translations. Any
        // other value shows the transliteration with English.
        if (selectedLanguage == 1 || selectedLanguage == 2) {

            // Landscape keeps the verse on one line, while portrait breaks it after the first half
            // with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("मच्चित्ता मद्गतप्राणा बोधयन्त: परस्परम् | कथयन्तश्च मां नित्यं तुष्यन्ति च रमन्ति च ||९||");
            else
                sanskritText.setText("मच्चित्ता मद्गतप्राणा बोधयन्त: परस्परम् |\nकथयन्तश्च मां नित्यं तुष्यन्ति च रमन्ति च ||९||");

            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("मेरे विशुद्ध भक्तों के मन मुझमें बसते हैं, उनका जीवन मेरी सेवा के लिए समर्पित रहता है, और वे एक दूसरे में मेरे बारे में चर्चा करने से और ज्ञान देने से उनको असीम संतुष्टि और आनंद प्राप्त होता हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("माझ्या शुद्ध भक्तांचे चित्त माझ्यामध्येच वास करीत असते, त्यांचे जीवन माझ्या सेवेमध्ये समर्पित असते आणि एकमेकांमध्ये माझ्याबद्दल चर्चा करण्यापासून आणि बोधन करण्यापासून त्यांना अत्याधिक संतोष आणि आनंद प्राप्त होतो.");
            }
        } else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("mach-chittā mad-gata-prāṇā bodhayantaḥ parasparam kathayantaśh cha māṁ nityaṁ tuṣhyanti cha ramanti cha");
            else
                sanskritText.setText("mach-chittā mad-gata-prāṇā bodhayantaḥ parasparam\nkathayantaśh cha māṁ nityaṁ tuṣhyanti cha ramanti cha");

            englishText.setText("With their minds fixed on me and their lives surrendered to me, my devotees remain ever contented in me. They derive great satisfaction and bliss in enlightening one another about me, and conversing about my glories.");
        }

        // The timer only starts when no shared player exists yet, with a 2000 ms countdown and 500
        // ms ticks.
        if (mediaPlayer == null) {
            startTimer = new VersePlaybackTimer(ChapterTenFragment3.this, 2000L, 500L);
            startTimer.start();
        }

        // An existing player is prepared again before its duration is shown. Autoplay needs the
        // IsAutoPlay setting (default true) and currentVerse 9.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 9) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(view -> {
            // Being offline still allows a press that pauses audio already playing. Other presses
            // need a connection.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped before the player is known to exist. It is flipped back
                // below if creation fails, so the icon stays unchanged.
                isPlaying = !isPlaying;

                if (mediaPlayer == null) {
                    // MediaPlayer.create loads and prepares the stream in one call, so a new
                    // player does not need prepareAudio.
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
                    if (playTextView != null)
                        playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // This branch follows the player's real state instead of isPlaying. Pausing also
                // removes the pending progress update so the loop stops at once.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress(); // Start updating the seek bar progress
                }

                if (mediaPlayer != null) {
                    // When playback completes, MainActivity.selectedItem is increased by one and
                    // the player is reset to idle, which restores the play icon and zeroes the bar
                    // and time.
                    mediaPlayer.setOnCompletionListener(mediaPlayer1 -> {
                        MainActivity.selectedItem += 1;
                        resetPlayer(mediaPlayer1);
                    });
                }

            } else {
                int selectedLanguage1 = prefs.getInt("SelectLanguage", 1);
                if (selectedLanguage1 == 1)
                    showSnackbar(ChapterTenFragment3.this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (selectedLanguage1 == 2)
                    showSnackbar(ChapterTenFragment3.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showSnackbar(ChapterTenFragment3.this, "Please Connect to Internet..");
            }
        });

        // Seek the playback to the touched position of the seek bar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored without a player or while it is idle. Returning false lets
                // the SeekBar handle the touch and move its thumb as usual.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The percent is scaled in whole milliseconds. For example, a 95,430
                            // ms track gives 954 per step, and progress 50 seeks to 47,700 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }

    /**
     * Only acts while audio plays, which ends the 150 ms repost loop once playback stops. Example:
     * at 30,000 ms of 120,000 ms the bar is set to 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress); // Update the seek bar progress
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Builds m:ss, with hours added only when present, and drops the part below one second. For
     * example, 95,430 ms gives 95 s, which shows as 1:35, and 3,605,000 ms shows as 1:0:05 because
     * minutes are not padded.
     */
    public static String formatTime(long milliseconds) {
        int totalSeconds = (int) (milliseconds / 1000);
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        String time = "";
        if (hours > 0) {
            time += hours + ":";
        }
        time += minutes + ":";
        if (seconds < 10) {
            time += "0" + seconds;
        } else {
            time += seconds;
        }
        return time;
    }

    /**
     * Loads and prepares synchronously, then resets the seek bar. Any exception is printed and
     * swallowed, so callers continue regardless.
     */
    public static void prepareAudio() {
        try {
            // Only an idle player accepts a new data source, which resetPlayer provides. prepare()
            // is a blocking call.
            mediaPlayer.setDataSource(ChapterTenFragment3.audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Requires a non-null mediaPlayer in a prepared state, since start() is called before the null
     * check below. The flag is flipped, not set, so it should be false on entry.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            // This completion listener matches the one set by the play button, so autoplayed audio
            // also advances MainActivity.selectedItem and resets.
            mediaPlayer.setOnCompletionListener(mediaPlayer1 -> {
                MainActivity.selectedItem += 1;
                resetPlayer(mediaPlayer1);
            });
        }
    }

    /**
     * Does nothing unless audio is playing. The progress loop is not removed here; it stops at its
     * next run because updateProgress sees the player paused.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * The timer stays referenced after cancelling, so calling this again is harmless.
     */
    public static void cancelTimer() {
        if (startTimer != null)
            startTimer.cancel();
    }

    /**
     * Acts only when asked to and a player exists that is not already playing. It prepares again,
     * rewinds, then starts.
     */
    public static void resumeAutoPlay(boolean startPlay) {
        if (startPlay) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                ChapterTenFragment3.prepareAudio();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playing audio is reset to idle when the fragment is paused, while a player that is
        // already paused keeps its state.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Returns true only when the active network reports the internet capability. No capabilities,
     * or any exception such as one from a null context, gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean internet = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network networkCapabilities = cm.getActiveNetwork();
            NetworkCapabilities actNw = cm.getNetworkCapabilities(networkCapabilities);
            if (actNw != null)
                internet = actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return internet;
    }

    public static void showSnackbar(ChapterTenFragment3 fragment, String message) {
        // Anchors on the fragment's root layout, so it requires onCreateView to have set rootView.
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }
}
