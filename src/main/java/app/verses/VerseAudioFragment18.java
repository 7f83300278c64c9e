/*
 * Shows one verse in Sanskrit script or transliteration with a translation chosen by a stored
 * language preference, themes the screen from stored background and night-mode settings, and
 * streams the verse recitation through one static MediaPlayer. onCreateView builds the views and
 * either starts a countdown timer when no player exists yet or re-prepares the existing player and
 * may autoplay it. The play button toggles playback, and while audio runs, updateProgress and
 * progressUpdater re-post each other every 150 ms to move the seek bar and time label.
 * onPlaybackComplete resets the player to an idle state, after which prepareMedia must run before
 * it can play again. The player, its flags and the views it updates are static, so every static
 * method works on whichever views the latest onCreateView assigned.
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
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VerseAudioFragment18 extends Fragment {
    /**
     * Static so the static playback methods can reach them; each onCreateView overwrites them with
     * the newly inflated views. playTextView is only assigned outside landscape, and the code
     * null-checks it before use.
     */
    public static TextView currentTimeView, totalDurationView, playTextView;
    public View rootView;
    public static SeekBar playSeekBar;
    public static Button playVerseButton;
    public static SharedPreferences preferences;
    public TextView sanskritTextView, englishTextView;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static String audioUrl;
    public int orientation;
    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, and
     * progress ticks run there.
     */
    public static final Handler handler = new Handler();
    /**
     * Each tick first calls updateProgress, which re-posts this runnable only while the player is
     * playing, so the loop ends by itself on pause or completion; the current-time label is
     * refreshed on every tick.
     */
    public static final Runnable progressUpdater = new Runnable() {
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Outlives any single fragment instance; it stays null until the first successful play press
     * creates it from audioUrl.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after reset(); a player in that state needs prepareMedia
     * before it can start, and seek-bar touches are ignored meanwhile.
     */
    private static boolean playerIdle = false;
    /**
     * Tracks the intended state shown on the button, toggled by presses and playVerse and cleared
     * on completion; the actual pause-or-start decision reads mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        // The play label is looked up only when not in landscape; later label updates repeat the
        // same orientation check.
        int orientationMode = getResources().getConfiguration().orientation;
        if(orientationMode != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundImage = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the stored background choice; otherwise values 1 to 3 pick the
        // matching drawable and player color, and any other value, such as 0 or 7, falls through
        // to the fourth set.
        if(isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else {
            if (backgroundImage == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundImage == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundImage == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar works in percent, 0 to 100, and both updateProgress and the seek touch handler
        // convert through this scale.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterThirteen%2F18.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        // Language values 1 and 2 both show the verse in Devanagari and differ only in the
        // translation and play label; any other value shows the transliteration with English.
        // Landscape keeps both half-lines on one line, while portrait splits them with a newline.
        if(selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("ज्योतिषामपि तज्ज्योतिस्तमस: परमुच्यते | ज्ञानं ज्ञेयं ज्ञानगम्यं हृदि सर्वस्य विष्ठितम् ||१८||");
            else
                sanskritTextView.setText("ज्योतिषामपि तज्ज्योतिस्तमस: परमुच्यते |\nज्ञानं ज्ञेयं ज्ञानगम्यं हृदि सर्वस्य विष्ठितम् ||१८||");
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishTextView.setText("वह सभी चमकदार वस्तुओं में प्रकाश का स्रोत है। वह भौतिक अंधकार से परे है और अव्यक्त है। वह ज्ञान है, वह ज्ञेय है, और वह ज्ञान का लक्ष्य है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishTextView.setText("सर्व प्रकाशमान वस्तूंमधील प्रकाशाचे उगम तो आहे. तो भौतिक अंधकाराच्या अतीत आहे आणि अव्यक्त आहे. तो ज्ञान आहे, तोच ज्ञेय आहे आणि ज्ञानाचे ध्येय आहे.    ");
            }
        }
        else{
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("jyotiṣhām api taj jyotis tamasaḥ param uchyate jñānaṁ jñeyaṁ jñāna-gamyaṁ hṛidi sarvasya viṣhṭhitam");
            else
                sanskritTextView.setText("jyotiṣhām api taj jyotis tamasaḥ param uchyate\njñānaṁ jñeyaṁ jñāna-gamyaṁ hṛidi sarvasya viṣhṭhitam");
            if (orientationMode != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishTextView.setText("He is the source of light in all luminaries, and is entirely beyond the darkness of ignorance. He is knowledge, the object of knowledge, and the goal of knowledge. He dwells within the hearts of all living beings.");
        }
        // With no player yet, a countdown of 2000 ms total with 500 ms ticks is started for this
        // fragment; onPause cancels it.
        if(mediaPlayer == null) {
            countDownTimer = new ChapterThirteenVerse18Timer(this, 2000, 500);
            countDownTimer.start();
        }
        // A player left over from another verse is re-pointed at this verse's audio. It only
        // autoplays when IsAutoPlay (default true) is set and currentVerse is 18.
        if(mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText( formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay", true) && ChapterThirteenActivity.currentVerse == 18)
                playVerse();
        }
        playVerseButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback may toggle when a validated network is available, or when audio is
                // already playing, so a pause still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is obtained and flipped back if
                    // MediaPlayer.create returns null, so a failed load leaves the button state
                    // unchanged.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state decides the action; pausing removes any pending
                    // progress tick so the seek bar freezes where it is.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every press and replaces the previous one;
                        // on completion it advances MainActivity.selectedItem and then resets the
                        // player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }
                else{
                    // Without a network, the offline message is chosen by the same language values
                    // used for the verse text.
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if(selectLanguage == 1)
                        showMessage(VerseAudioFragment18.this,"कृपया इंटरनेट से कनेक्ट करें");
                    else if(selectLanguage == 2)
                        showMessage(VerseAudioFragment18.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VerseAudioFragment18.this,"Please Connect to Internet..");
                }
            }
        }));
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored when no player exists or it is idle after a reset, because
                // seeking is only valid on a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 first in integer math: 200000 ms at
                            // progress 25 gives 2000 * 25 = 50000 ms, and 12345 ms at 50 gives 123
                            // * 50 = 6150 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen while audio plays ends playback through onPlaybackComplete, which
        // resets the player, so the next play press re-prepares it instead of resuming.
        cancelCountdown();
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a non-null, prepared player, as onCreateView provides after prepareMedia when
     * autoplay applies. It flips isPlaying instead of setting it, and installs the same completion
     * listener as the button.
     */
    public static void playVerse(){
        isPlaying = !isPlaying;
        if(playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Null-safe, and the field keeps its reference after cancel.
     */
    public static void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * prepare() is synchronous and blocks the calling thread while the remote audio loads. Any
     * failure is caught and printed, leaving playerIdle unchanged, so the next press tries again.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() returns the player to its idle state, which playerIdle records so the button and
        // seek handler know prepareMedia is needed.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Float division keeps precision: position 30000 ms of 120000 ms gives 0.25 * 100 = 25. The
     * next tick is posted only while playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float currentPosition = mediaPlayer.getCurrentPosition();
            float duration = mediaPlayer.getDuration();
            int progress = (int) (currentPosition / duration * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Example: 3725000 ms gives 1 hour, leaves 125000 ms, then 2 minutes and 5 seconds, producing
     * "1:2:05"; 65000 ms produces "1:05". Only seconds are zero-padded.
     */
    public static String formatTime(long playbackTime) {
        int hours = (int) (playbackTime / (1000 * 60 * 60));
        playbackTime %= (1000 * 60 * 60);
        int minutes = (int) (playbackTime / (1000 * 60));
        int seconds = (int) (playbackTime % (1000 * 60) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" + seconds : seconds);
    }

    public static void showMessage(VerseAudioFragment18 verseAudioFragment18, String msg) {
        // The Snackbar is anchored to the chapters layout inside the given fragment's root view.
        Snackbar.make(verseAudioFragment18.rootView.findViewById(R.id.chaptersFragmentLayout), msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Returns true only when the active network's capabilities report a validated connection; no
     * active network gives null capabilities and any exception is printed, both yielding false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
