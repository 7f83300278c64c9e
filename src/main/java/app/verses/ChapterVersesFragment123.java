/*
 * Shows one verse with its translation and an audio player that streams the verse from a fixed
 * URL, styled from shared preferences. onCreateView binds the views into static fields, picks the
 * background and the verse text, then either starts a countdown timer when no player exists yet or
 * re-prepares the existing player and may autoplay it. Playback state lives in static fields
 * (mediaPlayer, playerIdle, isVersePlaying, handler), so the static helpers work without an
 * instance and the player outlives a single view. onPlaybackComplete resets the player to idle, so
 * the next play must go through prepareMedia first. While audio plays, updateProgress and
 * progressUpdater repost each other every 150 ms to move the seek bar.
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

import com.google.android.material.snackbar.Snackbar;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment123 extends Fragment {
    /**
     * Being static, the player survives fragment recreation; it stays null until the play button
     * or another caller creates it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true once onPlaybackComplete has reset the player and cleared only by a successful
     * prepareMedia; seeking is ignored while it is true.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and the elapsed time while the verse is playing.
    public static final Runnable progressUpdater = new Runnable() {
        public void run() {
            ChapterVersesFragment123.updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public View rootView;
    /**
     * Tracks the state the button shows, not the player itself; the click handler flips it before
     * the player is started or paused.
     */
    public static boolean isVersePlaying = false;
    public static CountDownTimer countDownTimer = null;
    public int orientation;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static SharedPreferences preferences;
    public TextView sanskritText, englishText;

    @SuppressLint("ClickableViewAccessibility")
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // The isTodayVerse flag decides whether MainActivity's chapters list is hidden behind this
        // fragment.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // playTextView is only looked up outside landscape, which is why every later use checks it
        // for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // The Background, IsNightMode, SelectLanguage and IsAutoPlay keys read below all come from
        // this private preferences file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        // Night mode wins over the chosen background, whatever Background holds.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is kept as a percentage, so the seek and update maths below both scale by 100.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F6.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with their own translation and prompt strings;
        // every other value shows the romanized verse and English text.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // Landscape puts the verse on one line, while portrait breaks it into two with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("बन्धुरात्मात्मनस्तस्य येनात्मैवात्मना जित: | अनात्मनस्तु शत्रुत्वे वर्ते तात्मैव शत्रुवत् ||६||");
            else
                sanskritText.setText("बन्धुरात्मात्मनस्तस्य येनात्मैवात्मना जित: |\n" + "अनात्मनस्तु शत्रुत्वे वर्ते तात्मैव शत्रुवत् ||६||");
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("जिसने मन को जीत लिया है, उसके लिए मन सबसे अच्छा दोस्त है; लेकिन जो ऐसा करने में विफल रहा है, उसके लिए उसका मन ही परम शत्रु है।");
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("ज्याने मनाला जिंकले आहे , त्याच्यासाठी मन हे सर्वोत्तम मित्र आहे ; परंतु जो असे करण्यामध्ये अपयशी झाला आहे त्याच्यासाठी त्याचे मन हे परम शत्रू आहे.");
            }
        }
        else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("bandhur ātmātmanas tasya yenātmaivātmanā jitaḥ anātmanas tu śhatrutve vartetātmaiva śhatru-vat");
            else
                sanskritText.setText("bandhur ātmātmanas tasya yenātmaivātmanā jitaḥ\n" + "anātmanas tu śhatrutve vartetātmaiva śhatru-vat");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishText.setText("For those who have conquered the mind, it is their friend. For those who have failed to do so, the mind works like an enemy.");
        }
        if (mediaPlayer == null) {
            // The timer receives this fragment with 2000 ms total and a 500 ms tick.
            countDownTimer = new AutoPlayTimer62(this, 2000L, 500L);
            countDownTimer.start();
        }
        // An existing player is loaded again from audioUrl, and autoplay (on by default) only
        // fires when ChapterSixActivity.currentVerse is 6.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSixActivity.currentVerse == 6)
                    playVerse();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean isConnected = isInternetAvailable(getContext());
                // A network is only needed to start; pausing a verse that is already playing works
                // offline.
                if (isConnected || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first so the icon matches the coming action; it is
                    // flipped back if no player could be built.
                    isVersePlaying = !isVersePlaying;
                    // MediaPlayer.create returns null when the stream cannot be created, which the
                    // following check catches.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isVersePlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The real player state decides between pause and start, and pausing also
                    // stops the progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    }
                    else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On finishing, the shared selectedItem counter is advanced before the
                        // player is reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }
                else {
                    // Offline and not playing: a localized snackbar explains why nothing happened.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1)
                        showSnackbar(ChapterVersesFragment123.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectedLanguage == 2)
                        showSnackbar(ChapterVersesFragment123.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showSnackbar(ChapterVersesFragment123.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking needs a prepared player, so touches on a missing or idle player only
                // move the bar.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // Example: a 245,000 ms track at progress 40 gives (245000 / 100) * 40
                            // = 98,000 ms.
                            int playPosition = (totalDuration / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        // Leaving the screen cancels the pending countdown, and a playing verse is stopped through
        // the reset path without advancing selectedItem.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    public static void showSnackbar(ChapterVersesFragment123 chapterTwo, String message) {
        // The message is shown against this fragment's root view and its chapters layout.
        AppUtils.showSnackbar(chapterTwo.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public static void playVerse() {
        // mediaPlayer must already be non-null and prepared; the flag is toggled rather than set,
        // so it assumes playback was off.
        isVersePlaying = !isVersePlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void pausePlayback() {
        // Does nothing unless audio is actually playing; the progress loop ends by itself because
        // updateProgress stops reposting once the player is paused.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isVersePlaying = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long milliseconds) {
        // Example: 65,000 ms gives hours 0, minutes 1, seconds 5, so the parts are an empty hour
        // part, 1, ":" and "05"; hours only appear when nonzero.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        @SuppressLint("DefaultLocale") String format = AppUtils.joinParts((hours > 0) ? AppUtils.intWithSuffix(hours, ":") : "", minutes, ":", (seconds < 10 ? "0" : "") + seconds);
        return format;
    }

    public static void prepareMedia() {
        try {
            // setDataSource needs the idle state that reset leaves, and prepare is synchronous, so
            // this waits until the stream is ready.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to idle, so it cannot play again until prepareMedia loads the
        // source anew.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Example: at 30,000 ms of a 120,000 ms track, progress is 30000 / 120000 * 100 = 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);
            // progressUpdater calls back into this method, so the loop runs every 150 ms until the
            // player stops or the callback is removed.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isInternetAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the capabilities lookup yields null and the result stays
            // false; any exception also gives false.
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    public static void restartPlaybackIfVisible(boolean isVisibleToUser) {
        // Only a visible page with an existing, stopped player is restarted: it is reloaded,
        // rewound to 0 and played.
        if (isVisibleToUser && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMedia();
            mediaPlayer.seekTo(0);
            playVerse();
        }
    }

    public static void cancelTimer() {
        // The timer is cancelled but the field keeps its reference, so the null check alone does
        // not show whether it is still running.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
