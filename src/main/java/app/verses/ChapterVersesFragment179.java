/*
 * Shows one verse in the language stored in shared preferences, themes the screen from the stored
 * background and night-mode settings, and plays the verse's audio through one MediaPlayer kept in
 * static fields. onCreateView builds the view, then either starts a timer when no player exists
 * yet or reloads the existing player and may start it at once. The play button, startPlayback and
 * the completion listener drive playback through the static playing and playerIdle flags, while
 * updateProgress and progressRunnable repost each other every 150 ms to move the seek bar and time
 * label. resetPlayer returns the player to idle, so prepareMedia must load audioUrl again before
 * the next start. Because views and player are static, the static methods act on whichever
 * instance inflated its views last.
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
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment179 extends Fragment {

    /**
     * Kept so showMessage can anchor its snackbar in this fragment's layout.
     */
    public View rootView;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    /**
     * Shows the Devanagari verse when language 1 or 2 is chosen, and the transliteration
     * otherwise.
     */
    public TextView sanskritVerseView;
    public TextView englishVerseView;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout  ;
    public static String audioUrl ;
    public static SharedPreferences preferences;
    /**
     * Tracks what the button shows rather than the player's real state: each accepted click and
     * startPlayback flip it, and resetPlayer clears it.
     */
    public static boolean playing = false;
    /**
     * Shared by every instance and left non-null after resetPlayer, so a later view reuses the
     * same player and reloads it through prepareMedia.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer and cleared only when prepareMedia succeeds; while it is true the click
     * handler reloads the source first and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Holds the timer started when no player exists yet, so onPause and cancelTimer can stop it.
     */
    public static CountDownTimer countDownTimer = null;
    /**
     * Runs the progressRunnable loop; removeCallbacks on pause and reset is what stops the 150 ms
     * reposting.
     */
    public static final Handler handler = new Handler();


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The play prompt is looked up only in portrait, so in landscape the static field keeps
        // its earlier value, which may be null, and later uses check for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Language, background, night mode and auto-play settings all come from this one private
        // preferences file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundNumber = preferences.getInt("Background",1);
        // Night mode takes precedence over the background number; any number other than 1, 2 or 3,
        // including values never stored, falls through to back_4 and playerColorFour.
        boolean isDarkTheme = preferences.getBoolean("IsNightMode",false);

        // BACKGROUND IMAGE
        if (isDarkTheme){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(backgroundNumber == 1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(backgroundNumber == 2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(backgroundNumber == 3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A maximum of 100 makes seek-bar progress a percentage of the track, which both the touch
        // seek and updateProgress rely on.
        playSeekBar.setMax(100);

        // Static because the static prepareMedia reloads the player from it after every reset.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterNine%2F14.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";


        orientation = getResources().getConfiguration().orientation;
        // Defaults to 1, so a fresh install shows the Devanagari verse with its language-1
        // translation and prompt.
        int languageSelected = preferences.getInt("SelectLanguage", 1);
        if (languageSelected == 1 || languageSelected == 2) {

            String sanskritVerse, englishVerse;

            // Landscape keeps both half-verses on one line, while portrait breaks them with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "सततं कीर्तयन्तो मां यतन्तश्च दृढव्रता: | नमस्यन्तश्च मां भक्त्या नित्ययुक्ता उपासते ||१४||";
            } else {
                sanskritVerse = "सततं कीर्तयन्तो मां यतन्तश्च दृढव्रता: |\n" +
                                "नमस्यन्तश्च मां भक्त्या नित्ययुक्ता उपासते ||१४||";
            }

            sanskritVerseView.setText(sanskritVerse);

            // Language 1 and language 2 differ only in the prompt text and the translation; the
            // verse line is shared.
            if (languageSelected == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerse = "ये महात्मेजन, निरंतर मेरे कीर्तन का जाप करते हुए, दृढ़ निश्चय से कोशिश करते हुए और वे हमेशा भक्ति और निष्ठा से मेरी पूजा करते हैं।";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerse = "हे महात्मेजन, सतत माझे कीर्तन करीत, दृढनिश्चयाने प्रयत्न करीत आणि मला वंदन करीत भक्तिभावाने नित्य माझी उपासना करतात. ";

            }

            englishVerseView.setText(englishVerse);

        } else {

            // Any language value other than 1 or 2 gets the English prompt, the transliteration
            // and the English translation.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            String transliteratedVerse;

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                transliteratedVerse = "satataṁ kīrtayanto māṁ yatantaśh cha dṛiḍha-vratāḥ namasyantaśh cha māṁ bhaktyā nitya-yuktā upāsate";
            } else {
                transliteratedVerse = "satataṁ kīrtayanto māṁ yatantaśh cha dṛiḍha-vratāḥ\n" +
                                      "namasyantaśh cha māṁ bhaktyā nitya-yuktā upāsate";
            }

            sanskritVerseView.setText(transliteratedVerse);

            englishVerseView.setText("Always singing My divine glories, striving with great determination, and humbly bowing down before Me, they constantly worship Me in loving devotion.");
        }

        // With no player yet, the timer built with this fragment, 2000 and 500 is started; it is
        // cancelled in onPause.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerOne(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player may be in any state, so it is reloaded and its duration shown before
        // any auto-play.
        if(mediaPlayer != null) {

            ChapterVersesFragment179.prepareMedia();
            ChapterVersesFragment179.totalDurationView.setText(formatTime(ChapterVersesFragment179.mediaPlayer.getDuration()));

            boolean IsAutoPlay = preferences.getBoolean("IsAutoPlay",true);
            // Auto-play needs the preference, which defaults to true, and the activity's current
            // page to be 14.
            if(IsAutoPlay && ChapterNineActivity.currentPage == 14) startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a validated network a click is still accepted while audio is playing, so
                // playback can be paused offline.
                if(isNetworkAvailable(getContext()) || (ChapterVersesFragment179.mediaPlayer != null && ChapterVersesFragment179.mediaPlayer.isPlaying())) {
                    ChapterVersesFragment179.playing = !ChapterVersesFragment179.playing;
                    if (ChapterVersesFragment179.mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null when
                        // creation fails.
                        ChapterVersesFragment179.mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // A player that was reset is loaded again from audioUrl. prepareMedia also
                        // rewinds the seek bar to 0.
                        ChapterVersesFragment179.prepareMedia();
                    }

                    // Creation failed, so the earlier toggle of playing is undone and the icons
                    // stay unchanged.
                    if (ChapterVersesFragment179.mediaPlayer == null) {
                        ChapterVersesFragment179.playing = !ChapterVersesFragment179.playing;
                        return;
                    }
                    ChapterVersesFragment179.totalDurationView.setText(formatTime(ChapterVersesFragment179.mediaPlayer.getDuration()));
                    // The icon follows the toggled playing flag, and the prompt is hidden while
                    // the pause icon shows.
                    if (ChapterVersesFragment179.playing) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        ChapterVersesFragment179.playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        ChapterVersesFragment179.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's own state decides between pause and start; pausing removes the
                    // pending progress update so the seek bar stops moving.
                    if (ChapterVersesFragment179.mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(ChapterVersesFragment179.progressRunnable);
                        ChapterVersesFragment179.mediaPlayer.pause();
                    } else {
                        ChapterVersesFragment179.mediaPlayer.start();
                        ChapterVersesFragment179.updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion the shared selected item advances and the player is reset,
                        // which shows the play icon and zeroes the bar and time.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                ChapterVersesFragment179.resetPlayer(mp);
                            }
                        });
                    }
                }
                else{
                    // The no-internet message uses the same language setting with the same default
                    // of 1 as the verse text.
                    int userLanguage = preferences.getInt("SelectLanguage", 1);
                    if(userLanguage == 1)
                        showMessage(ChapterVersesFragment179.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(userLanguage == 2)
                        showMessage(ChapterVersesFragment179.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment179.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false lets the seek bar handle the touch itself; with no player or an
                // idle one only the bar moves.
                if (ChapterVersesFragment179.mediaPlayer == null || playerIdle) return false;
                SeekBar seekBar = (SeekBar) v;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        // Integer division comes first: for a 125000 ms track at progress 40,
                        // 125000 / 100 = 1250 and 1250 * 40 = 50000 ms.
                        int playPosition = (ChapterVersesFragment179.mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                        ChapterVersesFragment179.mediaPlayer.seekTo(playPosition);
                        ChapterVersesFragment179.currentTimeView.setText(formatTime(ChapterVersesFragment179.mediaPlayer.getCurrentPosition()));
                    }
                });
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending timer and resets a playing player so audio does not continue after the
        // fragment leaves the foreground.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Called from onCreateView's auto-play path, which only runs when mediaPlayer is non-null;
     * start is called without a further check.
     */
    public static void startPlayback(){
        ChapterVersesFragment179.playing = !ChapterVersesFragment179.playing;
        if(playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        ChapterVersesFragment179.playButton.setBackgroundResource(R.drawable.ic_pause);
        ChapterVersesFragment179.mediaPlayer.start();
        ChapterVersesFragment179.updateProgress();
        if(mediaPlayer != null){
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    ChapterVersesFragment179.resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Safe to call before any timer was created, since it checks for null first.
     */
    public static void cancelTimer() {
        if(countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Shows a short snackbar through AppUtils, using the given fragment's root view and its
     * chaptersFragmentLayout id.
     */
    public static void showMessage(ChapterVersesFragment179 chapterVersesFragment, String message) {
        AppUtils.displayMessage(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, message , Snackbar.LENGTH_SHORT);
    }

    public static String formatTime(long milliseconds) {
        // For 125000 ms: hours 0, minutes 2, seconds 5; the hours part is left empty when zero and
        // seconds below 10 get a leading "0".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return AppUtils.joinParts(hours > 0 ? AppUtils.numberWithText(hours, ":") : "", minutes, ":",
                AppUtils.textWithNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Only valid on a player that resetPlayer left idle; any exception is printed and swallowed,
     * which leaves playerIdle true and the seek bar unchanged.
     */
    public static void prepareMedia(){
        try{
            ChapterVersesFragment179.mediaPlayer.setDataSource(audioUrl);
            ChapterVersesFragment179.mediaPlayer.prepare();
            playerIdle = false;
            ChapterVersesFragment179.playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls updateProgress first, which reposts this runnable while the player is playing, then
     * writes the current position to the time label.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        ChapterVersesFragment179.playing = false;
        if(playTextView != null) playTextView.setVisibility(View.VISIBLE);
        ChapterVersesFragment179.playSeekBar.setProgress(0);
        ChapterVersesFragment179.playButton.setBackgroundResource(R.drawable.ic_play);
        ChapterVersesFragment179.currentTimeView.setText("0:00");
    }

    /**
     * Once playback stops, nothing is reposted, so the loop ends by itself; for 30000 ms of 120000
     * ms, 30000 / 120000 = 0.25 and 0.25 * 100 gives progress 25.
     */
    public static void updateProgress() {
        if (ChapterVersesFragment179.mediaPlayer.isPlaying()) {

            int progress = (int) (((float) ChapterVersesFragment179.mediaPlayer.getCurrentPosition() / ChapterVersesFragment179.mediaPlayer.getDuration()) * 100);
            ChapterVersesFragment179.playSeekBar.setProgress(progress);

            handler.postDelayed(progressRunnable, 150);
        }
    }

    // true when the active network has been validated
    public boolean isNetworkAvailable(Context context) {
        // A missing active network or missing capabilities gives false, and any exception is
        // printed and also yields false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
