/*
 * Shows chapter six verse 27 in the language chosen in preferences, themes the layout from stored
 * settings, and drives one audio player. The player, its views and its state live in static
 * fields, shared by every instance and by the auto-play timer class. With no player yet,
 * onCreateView starts a ChapterSixAutoPlayTimerFour to load the audio later. With a player already
 * there, it reloads it and may start it. Completion and onPause reset the player through
 * onPlaybackComplete and set playerIdle, so prepareMedia has to reload the source before the next
 * playback.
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

import app.util.CommonHelpers;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterSixVerse27Fragment extends Fragment {
    /**
     * These views are static so that the static playback methods and the timer can reach them;
     * each onCreateView replaces them with the newest view's widgets.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Read by prepareMedia and by the timer, so it must be set in onCreateView before either one
     * runs.
     */
    public static String audioUrl;
    public TextView englishText, sanskritText;
    public ConstraintLayout fragmentLayout, playVerseLayout;
    public View rootView;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player; prepareMedia sets it back to false once
     * loading succeeds, and the seek bar ignores touches while it is true.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    public int orientation;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this Runnable again after 150 ms while audio
     * plays, then refreshes the current-time text; the loop stops once the player is paused or
     * reset.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks the play/pause state shown on the button; startPlayback and the click handler flip it
     * rather than set it.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Shows a short Snackbar through CommonHelpers, anchored on the chaptersFragmentLayout view
     * inside this fragment's rootView.
     */
    public static void showMessage(ChapterSixVerse27Fragment context, String message) {
        CommonHelpers.displayMessage(context.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        this.rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        this.sanskritText = this.rootView.findViewById(R.id.sanskritVerseText);
        this.englishText = this.rootView.findViewById(R.id.englishVerseText);
        this.orientation = getResources().getConfiguration().orientation;
        // playText is assigned only outside landscape, so every later use of it checks for null.
        if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = (this.rootView.findViewById(R.id.playTextView));
        }
        currentTimeText = this.rootView.findViewById(R.id.currentTime);
        totalDurationText = this.rootView.findViewById(R.id.totalDuration);
        seekBar = this.rootView.findViewById(R.id.playSeekBar);
        playButton = this.rootView.findViewById(R.id.playVerseButton);
        this.playVerseLayout = this.rootView.findViewById(R.id.playVerseLayout);
        this.playVerseLayout = this.rootView.findViewById(R.id.playVerseLayout);
        this.fragmentLayout = this.rootView.findViewById(R.id.chaptersFragmentLayout);
        // Night mode takes priority over the Background value; Background 1 to 3 pick matching
        // drawables and colours, and any other value falls to the fourth set.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean isTrue = preferences.getBoolean("IsNightMode", false);
        if (isTrue) {
            this.fragmentLayout.setBackgroundResource(R.drawable.back_5);
            this.playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            this.fragmentLayout.setBackgroundResource(R.drawable.back_1);
            this.playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            this.fragmentLayout.setBackgroundResource(R.drawable.back_2);
            this.playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            this.fragmentLayout.setBackgroundResource(R.drawable.back_3);
            this.playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorThree));
        } else {
            this.fragmentLayout.setBackgroundResource(R.drawable.back_4);
            this.playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorFour));
        }
        // With a maximum of 100, the bar's progress is a percentage of the track, which both
        // updateProgress and the seek handler rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F27.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        this.orientation = getResources().getConfiguration().orientation;
        // Option 1 and option 2 each show Devanagari verse text with their own translation and
        // play label; any other value shows romanized Sanskrit and an English translation.
        // Landscape puts the verse on one line, portrait breaks it in two.
        int selectedOption = preferences.getInt("SelectLanguage", 1);
        if (selectedOption == 1) {
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.sanskritText.setText("प्रशान्तमनसं ह्येनं योगिनं सुखमुत्तमम् | उपैति शान्तरजसं ब्रह्मभूतमकल्मषम् ||२७||");
            } else {
                this.sanskritText.setText("प्रशान्तमनसं ह्येनं योगिनं सुखमुत्तमम् |\n" +
                        "उपैति शान्तरजसं ब्रह्मभूतमकल्मषम् ||२७||");
                playText.setText("इस श्लोक को सुनें");
            }
            this.englishText.setText("योगी जिसका मन मुझ पर स्थित है, वह निश्चित रूप से दिव्य आनंद की परम स्थिति को प्राप्त करता है। वह रजोगुण से परे है, वह ब्रह्म के साथ गुणात्मक रूप का एहसास करता है, और इस प्रकार वह अपने पूर्व-कर्म के फलों से मुक्त हो जाता है।");
            // With no player yet, loading is deferred to a 2000 ms timer with 500 ms ticks. onPause
            // cancels it.
            if (mediaPlayer == null) {
                countDownTimer = new ChapterSixAutoPlayTimerFour(this, 2000, 500);
                countDownTimer.start();
            }
        } else if (selectedOption == 2) {
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.sanskritText.setText("प्रशान्तमनसं ह्येनं योगिनं सुखमुत्तमम् | उपैति शान्तरजसं ब्रह्मभूतमकल्मषम् ||२७||");
            } else {
                this.sanskritText.setText("प्रशान्तमनसं ह्येनं योगिनं सुखमुत्तमम् |\n" +
                        "उपैति शान्तरजसं ब्रह्मभूतमकल्मषम् ||२७||");
                playText.setText("हा श्लोक ऐका");
            }
            this.englishText.setText("ज्या योगी मनुष्याचे मन माझ्यावर स्थित झाले आहे, त्याला निश्चितच दिव्य सुखाची परमावधी प्राप्त होते. तो राजोगुणाच्या पलीकडे असतो, त्याला ब्रम्हाशी असलेल्या गुणात्मक स्वरूपाचा साक्षात्कार होतो आणि याप्रमाणे तो आपल्या पुर्वकर्मफळांपासून मुक्त होतो.");
            if (mediaPlayer == null) {
                countDownTimer = new ChapterSixAutoPlayTimerFour(this, 2000, 500);
                countDownTimer.start();
            }
        } else {
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.sanskritText.setText("praśhānta-manasaṁ hyenaṁ yoginaṁ sukham uttamam upaiti śhānta-rajasaṁ brahma-bhūtam akalmaṣham");
            } else {
                this.sanskritText.setText("praśhānta-manasaṁ hyenaṁ yoginaṁ sukham uttamam\n" +
                        "upaiti śhānta-rajasaṁ brahma-bhūtam akalmaṣham");
                playText.setText("Play This Verse");
            }
            this.englishText.setText("Great transcendental happiness comes to the yogi whose mind is calm, whose passions are subdued, who is without sin, and who sees everything in connection with God.");
            if (mediaPlayer == null) {
                countDownTimer = new ChapterSixAutoPlayTimerFour(this, 2000, 500);
                countDownTimer.start();
            }
        }
        // prepareMedia catches any exception itself, so this branch goes on to show the duration
        // and, when auto-play is on and ChapterSixActivity.currentVerse is 27, start playback.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (autoPlay && (ChapterSixActivity.currentVerse == 27)) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline with nothing playing, isPlaying and the icon stay unchanged; only a
                // message in the selected language is shown.
                boolean connected = isNetworkAvailable(getContext());
                // Being offline is allowed while audio is playing, so the user can still pause it.
                if (connected || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    // isPlaying is flipped before loading; if MediaPlayer.create returns null it
                    // is flipped back, so the button state stays unchanged.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The icon follows isPlaying, but the actual pause or start follows the
                    // player's real state.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion MainActivity.selectedItem is incremented before the reset,
                        // and the listener is set again on each click.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(ChapterSixVerse27Fragment.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showMessage(ChapterSixVerse27Fragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterSixVerse27Fragment.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touches are ignored while the player is missing or reset. The listener returns
                // false, so the SeekBar still handles the drag itself.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before it is multiplied, so the
                            // result truncates. Example: 180050 ms gives 1800 per step, and
                            // progress 50 seeks to 90000 ms.
                            int duration = mediaPlayer.getDuration() / 100;
                            SeekBar sb = (SeekBar) view;
                            int playPositionInMillisecconds = (duration * sb.getProgress());
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the timer keeps a pending load or auto-play from firing after the fragment
        // leaves the screen.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // A playing track is fully reset rather than paused, so it starts from the
                // beginning the next time.
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Callers must make sure mediaPlayer is non-null and loaded. This method shows the pause icon,
     * starts the progress loop and sets the completion listener.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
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
     * When the verse becomes visible with a loaded but silent player, the source is reloaded, the
     * player rewinds to 0 and playback starts.
     */
    public static void playWhenVisible(boolean isVisible) {
        if (isVisible) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing when no player exists or it is already silent; otherwise it pauses and restores
     * the play label and icon.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                if (playText != null) {
                    playText.setVisibility(View.VISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    // Formats a position in milliseconds as [h:]m:ss
    public static String formatTime(long milliseconds) {
        // Example: 65000 ms gives 0 hours, 1 minute and 5 seconds; the hour part is omitted and
        // the seconds get a leading "0", giving 1:05.
        int hours = (int) (milliseconds / 3600000);
        milliseconds %= 3600000;
        int minutes = (int) (milliseconds / 60000);
        milliseconds %= 60000;
        int seconds = (int) (milliseconds / 1000);
        return CommonHelpers.concat(hours > 0 ? CommonHelpers.withSuffix(hours, ":") : "", minutes, ":",
                CommonHelpers.withPrefix(seconds < 10 ? "0" : "", seconds));
    }

    public static void prepareMedia() {
        try {
            // The bar is reset after loading, so it keeps its value when loading fails.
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
        // Resetting leaves the player idle, so playerIdle is set for the click handler,
        // playWhenVisible and the seek bar.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    // Moves the seek bar along with playback and reschedules itself while playing
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Example: position 45000 ms of 180000 ms gives 25.0, so the bar shows 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration() * 100.0f;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only for an active network with validated internet access; a missing network or
     * any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            isConnected = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
