/*
 * Shows one verse with its translation and a streamed audio player whose state lives in static
 * fields shared by static helpers. onCreateView picks the background and text from saved
 * preferences. It then either starts an auto-play timer when no player exists, or reloads an
 * existing player and may start it at once. The play button creates or reloads the player, toggles
 * playback and keeps the playing flag, button icon and caption in step, while updateProgress
 * reposts itself every 150 ms to move the seek bar and time. On completion or pause the player is
 * reset to idle, so the next click reloads it through prepareMedia before starting.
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
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

@SuppressWarnings("ALL")
public class ChapterVersesFragment84 extends Fragment {

    /**
     * Null until the play button creates it; being static, it outlives any single fragment
     * instance.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayer after reset() and false after a successful prepareMedia; the click
     * handler and seek listener read it to know whether the player still has data loaded.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    /**
     * Assigned in onCreateView and read both by MediaPlayer.create in the click handler and by
     * prepareMedia.
     */
    public static String audioUrl;

    /**
     * A no-argument Handler binds to the looper of the thread that initializes this class.
     */
    public static final Handler handler = new Handler();

    /**
     * Forms a loop with updateProgress, which posts this runnable after 150 ms only while audio
     * plays; the loop ends on its own once playback stops, or at once through removeCallbacks.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
        }
    };

    /**
     * UI flag that decides the button icon and caption; flipped by the click handler and
     * startPlayback, and cleared by resetPlayer and pausePlayback.
     */
    public static boolean playing = false;

    public View rootView;
    public TextView sanskritTextView, englishTextView;
    public ConstraintLayout playVerseLayout, fragmentLayout;
    public int orientation;

    public static SharedPreferences preferences;

    /**
     * Kept so cancelTimer can stop the pending auto-play timer; null until the first one is
     * created.
     */
    public static CountDownTimer countDownTimer = null;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When isTodayVerse is set, the chapter list in MainActivity is hidden behind this
        // fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The caption is looked up only outside landscape; in landscape the static field keeps
        // whatever value it held before.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundNumber = preferences.getInt("Background", 1);

        // Night mode takes precedence over the background number. Values 1 to 3 pick their own
        // drawable and player color, and any other value, for example 7, falls through to back_4.
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundNumber == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundNumber == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundNumber == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A maximum of 100 makes progress a percentage, which both updateProgress and the seek
        // calculation rely on.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFive%2F6.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        final String ENGLISH_MEANING = "Perfect renunciation (karm sanyās) is difficult to attain without performing work in devotion (karm yog), O mighty-armed Arjun, but the sage who is adept in karm yog quickly attains the Supreme.";

        orientation = getResources().getConfiguration().orientation;

        // Defaults to 1 when unset.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);

        // Values 1 and 2 show the Devanagari verse with one of two Devanagari-script translations
        // and captions; any other value shows the transliteration and ENGLISH_MEANING.
        if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape shows the verse on one line, and portrait splits it into two lines.
                sanskritTextView.setText("संन्यासस्तु महाबाहो दु:खमाप्तुमयोगत: | योगयुक्तो मुनिर्ब्रह्म नचिरेणाधिगच्छति ||६||");
            } else {
                sanskritTextView.setText("संन्यासस्तु महाबाहो दु:खमाप्तुमयोगत: |\n" +
                        "योगयुक्तो मुनिर्ब्रह्म नचिरेणाधिगच्छति ||६||");
            }
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("भगवद-भक्ती में लीन हुए बिना सभी कर्मों से संन्यास लेने से मनुष्य खुश नहीं हो सकता, लेकिन भक्ति के लिए समर्पित एक ऋषि तुरंत ब्रह्म को प्राप्त कर लेता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("भगवद् भक्तीमध्ये युक्त न होता केवळ सर्व कर्मांपासून संन्यास घेतल्याने मनुष्य सुखी होऊ शकत नाही, परंतु भक्तीमध्ये युक्त असलेला मुनी व्यक्ती विनाविलंब ब्रह्माची प्राप्ती करतो.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("sannyāsas tu mahā-bāho duḥkham āptum ayogataḥ yoga-yukto munir brahma na chireṇādhigachchhati");
            } else {
                sanskritTextView.setText("sannyāsas tu mahā-bāho duḥkham āptum ayogataḥ\n" +
                        "yoga-yukto munir brahma na chireṇādhigachchhati");
            }
            englishTextView.setText(ENGLISH_MEANING);
        }

            // The auto-play timer is created only when no player exists yet, and it is built with
            // this fragment, 2000 and 500.
            if (mediaPlayer == null) {
                countDownTimer = new ChapterFiveVerse6AutoPlayTimer(this, 2000, 500);
                countDownTimer.start();
            }

        if (mediaPlayer != null) {
            // An existing player is reloaded so its duration can be shown before any playback.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play needs the IsAutoPlay preference (true when unset) and currentVerse
            // equal to 6.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 6) {
                startPlayback();
            }
        }

            playVerseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback is allowed when the device is online or when audio is already
                    // playing, so pausing still works without a network.
                    if (isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                        // playing is flipped before creation. If MediaPlayer.create returns null,
                        // it is flipped back and the handler returns, leaving the icon and caption
                        // untouched.
                        playing = !playing;
                        if (mediaPlayer == null) {
                            mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                        } else if (playerIdle) {
                            prepareMedia();
                        }
                        if (mediaPlayer == null) {
                            playing = !playing;
                            return;
                        }
                        totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                        if (playing) {
                            if (playTextView != null) {
                                playTextView.setVisibility(View.INVISIBLE);
                            }
                            playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                        } else {
                            if (playTextView != null) {
                                playTextView.setVisibility(View.VISIBLE);
                            }
                            playVerseButton.setBackgroundResource(R.drawable.ic_play);
                        }

                        // The real pause or start follows the player's own state rather than the
                        // playing flag.
                        if (mediaPlayer.isPlaying()) {
                            // Pause the music
                            handler.removeCallbacks(progressUpdater);
                            mediaPlayer.pause();
                        } else {
                            // Play or resume the music
                            mediaPlayer.start();
                            // Starts the progress loop, which keeps running while the player
                            // reports isPlaying.
                            updateProgress();
                        }

                        if (mediaPlayer != null) {
                            // Set again on every click. On completion, MainActivity.selectedItem
                            // is advanced and the player is reset to idle, so the next click
                            // reloads it.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    MainActivity.selectedItem++;
                                    resetPlayer(mp);
                                }
                            });
                        }
                    } else {
                        // The offline message follows the same language preference used for the
                        // verse text.
                        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                        if (selectedLanguage == 1) {
                            showSnackbar(ChapterVersesFragment84.this, "कृपया इंटरनेट से कनेक्ट करें");
                        } else if (selectedLanguage == 2) {
                            showSnackbar(ChapterVersesFragment84.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                        } else {
                            showSnackbar(ChapterVersesFragment84.this, "Please Connect to Internet..");
                        }
                    }
                }
            });


            playSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Change the current playback position when the seek bar is touched
                    if (mediaPlayer != null && !playerIdle) {

                        final SeekBar seekBar = (SeekBar) v;

                        // The bar moves its progress after this listener returns, so the seek runs
                        // once that has happened.
                        seekBar.post(new Runnable() {
                            @Override
                            public void run() {
                                // Integer division happens first. For example, with a duration of
                                // 45,678 ms and progress 50, the result is 456 × 50 = 22,800 ms,
                                // so up to 99 ms of precision is lost.
                                int playPositionInMillis = mediaPlayer.getDuration() / 100 * seekBar.getProgress();

                                mediaPlayer.seekTo(playPositionInMillis);

                                currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                            }
                        });
                    }
                    // Returning false passes the event on to the SeekBar, so the thumb moves before
                    // the posted seek reads getProgress().
                    return false;
                }
            });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any pending timer, then resets only a player that is playing; a player already
        // paused keeps its loaded data and position.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }


    public static void showSnackbar(ChapterVersesFragment84 cVF, String msg) {
        // Anchored to the fragment's root layout, so it needs the rootView set in onCreateView.
        Snackbar.make(cVF.rootView.findViewById(R.id.chaptersFragmentLayout), msg, Snackbar.LENGTH_SHORT).show();
    }

    public boolean isOnline(Context context) {
        boolean isOnline = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // VALIDATED means the system confirmed internet access, not just a connected network.
            // Null capabilities, as with no active network, give false, and any exception, such as
            // one from a null context, is printed and also leaves false.
            isOnline = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOnline;
    }

    public static void startPlayback() {
        // Flips playing rather than setting it, so the flag matches the pause icon only when this
        // is called while playing is false, as after a reset.
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        // Play or resume the music
        mediaPlayer.start();
        // Starts the progress loop, the same way the click handler does.
        updateProgress();

        if (mediaPlayer != null) {
            // Same completion behavior as the click path: advance selectedItem, then reset to
            // idle.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * This acts only when asked to, when a player exists and when it is not already playing. It
     * reloads, rewinds to 0, and then starts.
     */
    public static void restartPlayback(boolean shouldCallMediaPlayerStart) {
        if (shouldCallMediaPlayerStart) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Null-guarded, so calling it before any timer exists does nothing.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void pausePlayback() {
        // Does nothing without a playing player. The progress callback is not removed here, but
        // the loop stops at its next tick because updateProgress sees isPlaying as false.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long milliseconds) {
        // Splits the value by successive division and remainder. For example, 3,725,000 ms gives 1
        // hour, a remainder of 125,000 giving 2 minutes, and then 5 seconds, producing "1:2:05".
        long hours = milliseconds / (60 * 60 * 1000);
        milliseconds %= (60 * 60 * 1000);
        long minutes = milliseconds / (60 * 1000);
        milliseconds %= (60 * 1000);
        long seconds = milliseconds / 1000;
        // Only seconds are zero-padded. The hours part appears only when non-zero, so 65,000 ms
        // gives "1:05".
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    public static void prepareMedia() {
        try {
            // The bar returns to 0 after loading. Any exception from setDataSource() or prepare()
            // is only printed, so callers go on with the player in whatever state it was left.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Cleared only when loading succeeds, so a failed prepare leaves playerIdle as it was.
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp){
        // reset() drops the data source and returns the player to idle, which is why every later
        // start goes through prepareMedia first.
        mp.reset();
        playerIdle = true;
        // Stops the progress loop at once instead of waiting for the next tick.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {

        if (mediaPlayer.isPlaying()){
            // The position is taken as a share of the duration in float and then scaled. For
            // example, 30,000 ms of 120,000 ms gives 0.25 × 100 = 25.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

}
