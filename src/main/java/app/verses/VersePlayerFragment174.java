/*
 * Plays one verse's audio from a remote URL and shows its text in the language chosen in shared
 * preferences, with a seek bar and a play button. onCreateView binds the views into static fields,
 * applies the background theme and the verse text, and then either starts the auto-play timer when
 * no player exists yet or re-prepares the existing static player and may start it at once. The
 * play button, the static helpers and the completion listener share one static MediaPlayer plus
 * the playing and playerIdle flags. onPlaybackComplete resets the player to idle, so prepareMedia
 * must run before it can play again, and progressRunnable with updateProgress polls the position
 * every 150 ms while audio plays.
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

import app.shared.util.helpers.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment174 extends Fragment {
    public View rootView;
    public TextView sanskritVerseView, englishVerseView;
    /**
     * These views are static so the static playback helpers can reach them, and each onCreateView
     * binds them again to the newly inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playLabelView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    /**
     * The player is static, so it outlives a single fragment view, and later visits reuse it
     * instead of building a new one.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True from the moment onPlaybackComplete resets the player until prepareMedia succeeds, which
     * tells the click handler to prepare again and the seek bar not to seek.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static final Handler handler = new Handler();
    public int orientation;
    /**
     * Posted by updateProgress, it moves the bar and the time text, and through updateProgress it
     * reposts itself for as long as the player is playing.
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
     * Tracks the button icon state, and the code flips it with playing != true instead of setting
     * it directly.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only in portrait, which is why every later use of
        // playLabelView checks for null or for landscape first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabelView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean NightModeIsOn = preferences.getBoolean("IsNightMode", false);
        // Night mode wins over the stored background number, and any value other than 1, 2 or 3
        // falls through to the fourth theme.
        if (NightModeIsOn) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is kept as a percentage from 0 to 100, which both updateProgress and the seek
        // listener depend on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/verse-audio.example/o/ChapterTwelve%2F13.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Settings 1 and 2 share the Devanagari verse and differ only in the label and translation
        // text, and any other value shows the transliteration with English. Landscape puts the
        // verse on one line, portrait splits it into two.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("अद्वेष्टा सर्वभूतानां मैत्र: करुण एव च | निर्ममो निरहङ्कार: समदु:खसुख: क्षमी ||१३||");
            } else {
                sanskritVerseView.setText("अद्वेष्टा सर्वभूतानां मैत्र: करुण एव च |\n" +
                        "निर्ममो निरहङ्कार: समदु:खसुख: क्षमी ||१३||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("वह जो जीवों से घृणा नहीं करता है और सभी जीवों का सबसे अच्छा दोस्त है, जो झूठे अहंकार से मुक्त है और खुद को भगवान नहीं मानता है, जो सुख और दुःख में समानता बनाए रखता है, और जो क्षमा करता है, वह मुझे बहुत प्रिय है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("जो जीवांचा द्वेष करीत नाही आणि सर्व जीवांचा सुहृदय मित्र आहे, जो मिथ्या अहंकारापासून मुक्त आहे आणि स्वतःला स्वामी समजत नाही, जो सुखदुःखामध्ये समभाव राखतो आणि जो क्षमाशील आहे, तो मला अत्यंत प्रिय आहे.  ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("adveṣhṭā sarva-bhūtānāṁ maitraḥ karuṇa eva cha nirmamo nirahankāraḥ sama-duḥkha-sukhaḥ kṣhamī");
            } else {
                sanskritVerseView.setText("adveṣhṭā sarva-bhūtānāṁ maitraḥ karuṇa eva cha\n" +
                        "nirmamo nirahankāraḥ sama-duḥkha-sukhaḥ kṣhamī");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabelView.setText("Play This Verse");
            englishVerseView.setText("Those devotees are very dear to Me who are free from malice toward all living beings, who are friendly, and compassionate. " +
                    "They are free from attachment to possessions and egotism, equipoised in happiness and distress, and ever-forgiving.");
        }
        if (mediaPlayer == null) { // 2 seconds, ticking every 0.5 seconds
            // Created only when no static player exists yet, with a 2000 ms total and a 500 ms
            // interval, and onPause cancels it through cancelTimer.
            countDownTimer = new AutoPlayTimerChapter12Verse13(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player was reset earlier, so it is reloaded here. Auto-play, which is on
        // unless the preference says otherwise, starts it only when the activity's current verse
        // is 13.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean IsAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (IsAutoPlay && ChapterTwelveActivity.currentVerse == 13) startPlayback();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping works when online, or when audio is already playing, so that pausing
                // still works without a network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is checked, and it is flipped back
                    // below if creating the player failed, so the icon state stays unchanged.
                    playing = playing != true;
                    if (mediaPlayer == null) {
                        // On the first tap the player is created from the URL. Later taps reuse
                        // the static player and re-prepare it after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = playing != true;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playLabelView != null)
                            playLabelView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabelView != null)
                            playLabelView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pause or start is chosen from the player's real state rather than the flag,
                    // and pausing also stops the 150 ms polling loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                } else {
                    // With no network the message follows the same language setting as the verse
                    // text.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(VersePlayerFragment174.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showMessage(VersePlayerFragment174.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment174.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is reset and unprepared, because an idle
                // player has no duration to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 before multiplying, so a 61234 ms track
                            // at 50% seeks to 612 * 50 = 30600 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch and move its own thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the pending auto-play. Audio that is playing is reset through
        // onPlaybackComplete, which, unlike natural completion, does not advance selectedItem.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Called from onCreateView for auto-play, and by restartPlayback once the player is prepared.
     * It flips the flag, shows the pause icon and starts the progress loop.
     */
    public static void startPlayback() {
        playing = playing != true;
        if (playLabelView != null)
            playLabelView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
    }

    public static void restartPlayback(boolean AudioStarted) {
        if (AudioStarted && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            // Runs only for a player that exists and is not playing. It reloads the
            // source, rewinds and starts again.
            prepareMedia();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    /**
     * A null timer means it was never started because a player already existed.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless audio is playing, so calling it when paused or idle leaves the flag and
     * the icon alone.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playLabelView != null)
                playLabelView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long milliseconds) {
        String hoursText = "";
        // The time is split into whole hours, minutes and seconds. For example, 3725000 ms gives 1
        // h, 2 min and 5 s, and the "0" prefix is passed only when seconds are below 10. The hour
        // part is added only when the time reaches an hour.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        if (hours > 0) {
            hoursText = AppUtils.intWithSuffix(hours, ":");
        }
        return AppUtils.joinParts(hoursText, minutes, ":", AppUtils.prefixedInt((seconds < 10) ? "0" : "", seconds));
    }

    public static void prepareMedia() {
        try {
            // This expects a player that onPlaybackComplete has reset to the idle state. On any
            // failure the stack trace is printed, playerIdle stays true, and the next tap tries
            // again.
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
        // reset returns the player to the idle state, so it needs a new data source and prepare
        // before it can start again.
        mp.reset();
        playerIdle = true;
        // Removing the pending runnable stops progress polling straight away instead of waiting
        // for one more tick.
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playLabelView != null)
            playLabelView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float division keeps the fraction before scaling, so 15000 ms of 60000 ms gives
            // 25. When the player is not playing, nothing is reposted and the loop ends.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100f);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Counts only a network the system has validated. Any exception, such as a null context, gives
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean networkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            networkAvailable = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkAvailable;
    }

    public static void showMessage(VersePlayerFragment174 fragment, String message) {
        // The snackbar is shown from the fragment's root view, using the chapters layout id, for a
        // short duration.
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
