/*
 * Plays one verse's audio from a remote address and shows that verse's text, in a fragment whose
 * player state lives in static fields shared by every instance. onCreateView looks up the views
 * and applies a background and player color from saved preferences. It then fills in the verse and
 * its translation for the chosen language and orientation. After that it either starts a countdown
 * timer when no player exists yet, or re-prepares the existing player and may start it. The play
 * button, seek bar listener, progress runnable and completion listener all read and write the same
 * static mediaPlayer, playing and playerIdle values, and resetPlayer leaves the player idle so
 * prepareMedia must run before it plays again.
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

import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import common.app.util.outline.Outlines;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment77 extends Fragment {

    /**
     * The views are static and reassigned on each onCreateView, so the static methods below always
     * reach the most recently inflated views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, playTextView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public View rootView;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has put the player into its idle state and until prepareMedia
     * succeeds; it gates seeking and decides whether a click must prepare the player again.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    /**
     * The no-argument Handler binds to the looper of the thread that initializes the class, and it
     * drives the progress loop through progressRunnable.
     */
    public static final Handler handler = new Handler();
    public static SharedPreferences preferences;
    public static CountDownTimer countDownTimer = null;
    /**
     * Mirrors whether the button shows pause; it is flipped by the click handler and
     * startPlayback, and cleared by resetPlayer.
     */
    public static boolean playing = false;
    public int orientation;
    public TextView sanskritText, englishText;

    /**
     * Passes the fragment's root view, the layout id and a short duration on to
     * Outlines.showMessage.
     */
    public static void showMessage(VersePlayerFragment77 fragment, String message) {
        Outlines.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records which fragment is showing in a static field on MainActivity.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // playTextView is only looked up in portrait, so every later use of it is guarded by an
        // orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",
                Context.MODE_PRIVATE);
        // The saved background index defaults to 1, and night mode takes precedence over it.
        int Br = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (Br == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (Br == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (Br == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A maximum of 100 makes the progress a percentage, which matches the scaling in
        // updateProgress and in the seek listener.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterNine%" +
                "2F34.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int sl = preferences.getInt("SelectLanguage", 1);
        // Language 1 or 2 shows the verse in Devanagari with a Devanagari translation that differs
        // between the two, and any other value shows the transliteration and English; landscape
        // keeps the verse on one line, while portrait splits it with a newline.
        if (sl == 1 || sl == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("मन्मना भव मद्भक्तो मद्याजी मां नमस्कुरु | मामेवैष्यसि युक्त्वैवमात्मानं मत्परायण: ||३४||");
            else
                sanskritText.setText("मन्मना भव मद्भक्तो मद्याजी मां नमस्कुरु |\nमामेवैष्यसि युक्त्वैवमात्मानं मत्परायण: ||३४||");
            if (sl == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("अपना मन, हमेशा मेरा चिंतन करणे में युक्त करो, मेरे भक्त बनो, मुझे नमस्कार करो और मेरी पूजा करो। मुझमें पूरी तरह से तल्लीन होणे की वजह से तुम मुझे अवश्य प्राप्त करोगे।");
            } else{
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("आपले मन, सदैव माझे चिंतन करण्यामध्ये युक्त कर, माझा भक्त हो, मला नमस्कार कर आणि माझे पूजन कर. माझ्यामध्ये पूर्णपणे रममाण झाल्याने तू निश्चितच मला प्राप्त होशील.  ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("man-manā bhava mad-bhakto mad-yājī māṁ namaskuru mām evaiṣhyasi yuktvaivam ātmānaṁ mat-parāyaṇaḥ");
            else
                sanskritText.setText("man-manā bhava mad-bhakto mad-yājī māṁ namaskuru\nmām evaiṣhyasi yuktvaivam ātmānaṁ mat-parāyaṇaḥ");
            englishText.setText("Always think of Me, be devoted to Me, worship Me, and offer obeisance to Me. Having dedicated your mind and body to Me, you will certainly come to Me.");
        }


        // The timer is created with 2000 and 500 and started only when no player exists yet.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterNineAutoPlay34Timer(this,2000, 500);
            countDownTimer.start();
        }

        // A player left over in the static field is re-prepared and its duration shown, and it
        // starts by itself only when IsAutoPlay (default true) is set and
        // ChapterNineActivity.currentPage is 34.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true))
                if (ChapterNineActivity.currentPage == 34)
                    startPlayback();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A playing player passes this check even offline, so the user can still pause
                // without a connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    // MediaPlayer.create prepares the player itself. An existing player that was reset goes
                    // through prepareMedia, which sets the source and prepares it again.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // getDuration is in milliseconds, and formatTime turns it into text.
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's real state picks the action: a playing player is paused and the
                    // pending progress update removed, otherwise it starts and the progress loop
                    // begins.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every click; on completion it advances
                        // MainActivity.selectedItem and returns the player and UI to the stopped
                        // state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language setting: 1 and 2 get their own
                    // text, and any other value gets English.
                    if (preferences.getInt("SelectLanguage", 1) == 1)
                        showMessage(VersePlayerFragment77.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(preferences.getInt("SelectLanguage", 1) == 2)
                        showMessage(VersePlayerFragment77.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment77.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while no player exists or while it is idle, because seekTo
                // needs a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division runs first; with a 184050 ms duration and progress
                            // 50, this gives 1840 * 50 = 92000 ms, and the remainder below 100 ms
                            // per step is dropped.
                            int playPositionInMillis = mediaPlayer.getDuration() / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillis);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // the thumb before the posted seek reads the progress.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment cancels the timer and, when audio is playing, resets the player so
        // that playback stops and the UI shows play again; a paused player is kept as it is.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                resetPlayer(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be set and prepared. On completion it increments MainActivity.selectedItem and
     * then resets the player.
     */
    public static void startPlayback() {
        // The flag is flipped rather than set, so a caller must invoke this only while playing is
        // false for the button state to stay in step.
        playing = !playing;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
    }

    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Each run calls updateProgress, which posts this runnable again while audio plays, so the
     * loop repeats about every 150 ms and stops by itself once playback ends or pauses.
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
     * For 65000 ms this gives minutes 1 and seconds 5, so "1:05"; for 3725000 ms it gives hours 1,
     * minutes 62 % 60 = 2 and seconds 5, so "1:2:05", since minutes are never zero-padded.
     */
    public static String formatTime(long timeInMillis) {
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        int minutes = (int) ((timeInMillis / 1000) / 60) % 60;
        int seconds = (int) (timeInMillis / 1000) % 60;

        StringBuilder timeString = new StringBuilder();
        if (hours > 0) {
            timeString.append(hours).append(":");
        }
        timeString.append(minutes).append(":");
        if (seconds < 10) {
            timeString.append("0");
        }
        timeString.append(seconds);
        return timeString.toString();
    }

    /**
     * The progress is cleared after loading. Any failure is printed and swallowed, which leaves
     * the player unprepared.
     */
    public static void prepareMedia() {
        try {
            // setDataSource is only valid on an idle player, and prepare blocks the calling thread
            // until the remote audio has loaded.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // reset moves the player to its idle state, so the next click sees playerIdle and routes
        // through prepareMedia.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending runnable stops the progress loop, so it no longer touches a player
        // that has no source.
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The cast to float keeps the fraction: 46000 ms of 184000 ms gives 0.25 and a
            // progress of 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            // Nothing is posted once the player stops, which is what ends the loop.
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Reports a connection only when the active network has validated internet access; no active
     * network gives null capabilities and false, and any exception is printed and also yields
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = cm.getActiveNetwork();
            NetworkCapabilities networkCapabilities =
                    cm.getNetworkCapabilities(activeNetwork);
            isConnected = (networkCapabilities != null) &&
                    (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
