/*
 * Shows one verse in a fragment: its text is chosen from the saved language and the screen
 * orientation, the background is themed, and a player streams the verse audio. The player, the
 * playing flags and the player views are static, so the static methods can be driven from outside
 * the fragment. Each onCreateView rebinds those views to the newest layout. Pressing play creates
 * or re-prepares the shared MediaPlayer, and while it plays, updateProgress and progressRunnable
 * re-post each other every 150 ms to move the seek bar and the time text. On completion, or when
 * the fragment pauses during playback, onPlaybackComplete resets the player and marks it idle, so
 * prepareAudio must run before it can play again.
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

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;

public class VersePlayerFragment72 extends Fragment {
    public View rootView;
    public TextView englishText;
    public TextView sanskritText;
    /**
     * These views are static so the static methods can reach them; each onCreateView overwrites
     * them with the views of the layout it has just inflated.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player, which leaves it with no data source; the
     * play and seek code checks this flag, and prepareAudio clears it.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout backgroundLayout;
    public ConstraintLayout playVerseLayout;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public int orientation;

    /**
     * One handler serves all instances; progressRunnable is posted only through updateProgress and
     * removed on a button pause and on completion.
     */
    public static final Handler handler = new Handler();
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // updateProgress runs first and re-posts this runnable only while the player is
            // playing, so after a pause the loop ends after one more tick that still refreshes the
            // time text.
            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();

            String currentTime = formatTime(currentPosition);
            currentTimeView.setText(currentTime);
        }
    };

    /**
     * Holds the button's view of the state; it is flipped on each click rather than read from the
     * player, which decides pause versus start separately.
     */
    public static boolean playing = false;
    public static CountDownTimer timer = null;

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

        orientation = getResources().getConfiguration().orientation;
        // The hint text is looked up only outside landscape, and every later use is guarded by the
        // orientation or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the stored background choice; otherwise 1, 2 and 3 pick their own
        // drawable and player colour, and any other value, such as 4 or 7, falls to the fourth
        // set.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                backgroundLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                backgroundLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                backgroundLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // A maximum of 100 makes progress a percentage, which both updateProgress and the seek
        // handler rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwelve%2F19.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Language 1 is the default; codes 1 and 2 show Devanagari text, and any other code shows
        // a Roman transliteration with English prose. Landscape puts the verse on one line, and
        // portrait splits it at the newline.
        int language = preferences.getInt("SelectLanguage", 1);
        switch (language) {
            case 1:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    sanskritText.setText("तुल्यनिन्दास्तुतिर्मौनी सन्तुष्टो येन केनचित् | अनिकेत: स्थिरमतिर्भक्तिमान्मे प्रियो नर: ||१९||");
                else
                    sanskritText.setText("तुल्यनिन्दास्तुतिर्मौनी सन्तुष्टो येन केनचित् |\nअनिकेत: स्थिरमतिर्भक्तिमान्मे प्रियो नर: ||१९||");
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("जो प्रशंसा और निंदा में समानता बनाए रखता है, जो हमेशा कुसंग से मुक्त होता है, जो हमेशा शांत रहता है और जो कुछ भी मिलता है उससे संतुष्ट रहता है, जो गृहस्थ की परवाह नहीं करता, जो ज्ञान में स्थित है और भक्ति में संलग्न हुआ है, वह मुझे बहुत प्रिय है।");
                break;

            case 2:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    sanskritText.setText("तुल्यनिन्दास्तुतिर्मौनी सन्तुष्टो येन केनचित् | अनिकेत: स्थिरमतिर्भक्तिमान्मे प्रियो नर: ||१९||");
                else
                    sanskritText.setText("तुल्यनिन्दास्तुतिर्मौनी सन्तुष्टो येन केनचित् |\nअनिकेत: स्थिरमतिर्भक्तिमान्मे प्रियो नर: ||१९||");
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("जो स्तुती-निंदा यामध्ये समभाव राखतो, जो कुसंगापासून नेहमी मुक्त असतो, सदैव शांत आणि जे काही मिळेल त्यात संतुष्ट असतो, जो घरादाराची काळजी करीत नाही, ज्ञानामध्ये स्थित आहे आणि भक्तीमध्ये संलग्न झालेला आहे तो मला अत्यंत प्रिय आहे.");
                break;
            default:
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("Play This Verse");
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    sanskritText.setText("tulya-nind\u0101-stutir maun\u012b santu\u1e63h\u1e6do yena kenachit aniketa\u1e25 sthira-matir bhaktim\u0101n me priyo nara\u1e25");
                else
                    sanskritText.setText("tulya-nind\u0101-stutir maun\u012b santu\u1e63h\u1e6do yena kenachit\naniketa\u1e25 sthira-matir bhaktim\u0101n me priyo nara\u1e25");
                englishText.setText("Those who take praise and reproach alike, who are given to silent contemplation, content with what comes their way, without attachment to the place of residence, whose intellect is firmly fixed in Me, and who are full of devotion to Me, such persons are very dear to Me.");
                break;
        }

        // With no player yet, a VerseCountDownTimer72 is built with this fragment, 2000 and 500,
        // and kept in timer so cancelTimer can stop it from onPause.
        if (mediaPlayer == null) {
            timer = new VerseCountDownTimer72(this, 2000, 500).start();
        }

        // A player left from an earlier instance is prepared again and its length is shown.
        // Playback then starts if auto-play is on (default true) and
        // ChapterTwelveActivity.currentVerse is 19.
        if (mediaPlayer != null) {
            prepareAudio();
            String duration = formatTime(mediaPlayer.getDuration());
            totalDurationView.setText(duration);
            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (autoPlay && ChapterTwelveActivity.currentVerse == 19)
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, the click still goes through while audio is playing, so playback can be
                // paused without a network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player exists and is flipped back before the
                    // return if MediaPlayer.create gave null, which leaves the state unchanged.
                    playing = !playing;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareAudio();
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    String duration = formatTime(mediaPlayer.getDuration());
                    totalDurationView.setText(duration);

                    // The icon and hint follow the flipped flag, while the branch below follows
                    // the player's real state.
                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);

                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending tick so the bar stops; starting calls
                    // updateProgress, which begins the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on each click; on completion it advances
                        // MainActivity.selectedItem and then resets the player and the UI.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language preference as the verse text.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showMessage(VersePlayerFragment72.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(VersePlayerFragment72.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment72.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no source or duration, so seeking is skipped while playerIdle
                // is true.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first, so each percent is a whole
                            // number of milliseconds: 184500 ms at progress 40 gives 1845 * 40 =
                            // 73800 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();

                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the event to the SeekBar, which moves its thumb and
                // progress itself.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the start-up timer if it is still running.
        cancelTimer();
        // Leaving the screen while audio plays goes through the completion path, so the player is
        // reset and the UI shows the stopped state, without the completion listener's increment of
        // MainActivity.selectedItem.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    /**
     * Needs a prepared mediaPlayer and bound views; it flips playing, sets the pause icon, then
     * starts the audio and the progress loop.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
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
     * Restarting happens only with auto-play on and an existing player that is not already
     * playing. It re-prepares, rewinds and then starts.
     */
    public static void restartPlayback(boolean isAutoPlay) {
        if (isAutoPlay) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                VersePlayerFragment72.prepareAudio();
                // seekTo(0) puts the position at the start whether the player was just prepared or
                // had been left paused partway.
                mediaPlayer.seekTo(0);
                VersePlayerFragment72.startPlayback();
            }
        }
    }

    /**
     * timer stays null until an onCreateView finds no player, so the check covers calls made
     * before that.
     */
    public static void cancelTimer() {
        if (timer != null)
            timer.cancel();
    }

    /**
     * Does nothing unless audio is playing; the seek bar keeps its place, and the progress loop
     * stops by itself at its next tick.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * For example, 3725000 ms gives hours 1, minutes 2 and seconds 5. Seconds below 10 get a "0"
     * prefix, and the hours piece is added only when hours is above zero, so 65000 ms yields
     * minutes 1 and seconds "05" with no hours piece.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String formattedTime = "";
        if (hours > 0)
            formattedTime = AppUtils.intWithSuffix(hours, ":");
        formattedTime = AppUtils.concat(formattedTime, minutes, ":", AppUtils.prefixedInt(seconds < 10 ? "0" : "", seconds));
        return formattedTime;
    }

    /**
     * setDataSource works only on a player in the idle state, such as one reset by
     * onPlaybackComplete, and prepare blocks until the stream is ready.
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
        // reset returns the player to the idle state with no source, which is why playerIdle is
        // set and prepareAudio must follow before another start.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending tick stops the progress loop so it cannot move the bar after the
        // bar is zeroed.
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Only a playing player updates the bar and schedules the next tick, so the loop ends once
        // playback stops. For example, 30000 ms of 120000 ms gives 0.25 * 100 = 25.
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int totalDuration = mediaPlayer.getDuration();
            int progress = (int) ((float) currentPosition / totalDuration * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Counts only a network the system has validated; no active network gives null capabilities
     * and false, and any exception also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Static, so it takes the fragment explicitly; it passes the fragment's root view, the layout
     * id and the short length to AppUtils.showSnackbar.
     */
    public static void showMessage(VersePlayerFragment72 player, String message) {
        AppUtils.showSnackbar(player.rootView, R.id.chaptersFragmentLayout, message, BaseTransientBottomBar.LENGTH_SHORT);
    }

}
