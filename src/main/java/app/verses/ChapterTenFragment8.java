/*
 * Shows one verse of chapter ten, its translation and a small audio player for its recitation.
 * Text and background come from shared preferences (language, night mode, background choice) and
 * the screen orientation. Nearly all player state is static: the MediaPlayer, the idle flag, the
 * views and the progress Runnable. The helper methods and the timer class started here can
 * therefore drive it without an instance. A finished or paused track is reset, leaving the player
 * idle; it must then be given its source and prepared again through prepareAudio before the next
 * start.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.shared.util.common.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterTenFragment8 extends Fragment {
    public TextView sanskritVerseText, englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static MediaPlayer mediaPlayer;
    private static boolean playerIdle = false;
    public static String audioUrl;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public View rootView;
    public int orientation;
    public static final Handler handler = new Handler();
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences preferences;

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the fragment name on MainActivity for other screens to read.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = this.getResources().getConfiguration().orientation;
        // In landscape the prompt view is not bound and keeps whatever it held before, which is
        // why later uses check orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Background choice defaults to 1. Night mode overrides it, and any value other than 1 to
        // 3 falls through to the fourth background.
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int value = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (value == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (value == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (value == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // With a maximum of 100, the bar's progress is read and written as a percentage of the
        // track.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F41.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = this.getResources().getConfiguration().orientation;
        int getLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in prompt and translation;
        // any other value uses the romanised verse with an English translation. In portrait the
        // verse is split over two lines with a newline.
        if (getLanguage == 1 || getLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("यद्यद्विभूतिमत्सत्त्वं श्रीमदूर्जितमेव वा | तत्देवावगच्छ त्वं मम तेजोंऽशसम्भवम् ||४१||");
            else
                sanskritVerseText.setText("यद्यद्विभूतिमत्सत्त्वं श्रीमदूर्जितमेव वा |\nतत्देवावगच्छ त्वं मम तेजोंऽशसम्भवम् ||४१||");
            if (getLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("सभी ऐश्वर्यवान, सुंदर और तेजस्वी अभिव्यक्ति मेरी चमक की सिर्फ एक चिंगारी से उत्पन्न हुए हैं ऐसा तुम जानो।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText("सर्व ऐश्वर्यवान, सुंदर आणि तेजस्वी अभिव्यक्ती माझ्या तेजाच्या केवळ एका स्फुलिंगातून उत्पन्न झाल्या आहेत हे तू जाण.  ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("yad yad vibhūtimat sattva\u1E41 śhrīmad ūrjitam eva vā tat tad evāvagachchha tva\u1E41 mama tejo \u2019nśha-sambhavam");
            else
                sanskritVerseText.setText("yad yad vibhūtimat sattva\u1E41 śhrīmad ūrjitam eva vā\ntat tad evāvagachchha tva\u1E41 mama tejo \u2019nśha-sambhavam");
            englishVerseText.setText("Whatever you see as beautiful, glorious, or powerful, know it to spring from but a spark of my splendor.");
        }

        // No player yet: load the audio after a short delay
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTenAutoPlayTimer17(this, 2000, 500);
            countDownTimer.start();
        }
        // False right after the timer was started above, so this only runs when a player survives
        // from an earlier view.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // Auto-play defaults to on and starts only when the activity's current verse is 41.
            if ((preferences.getBoolean("IsAutoPlay", true)) && (ChapterTenActivity.currentVerse == 41))
                autoPlay();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Being online is required to load the audio, but a track already playing can
                // still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist and flipped back
                    // below when creation fails.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareAudio();
                    // MediaPlayer.create returned null, so the button and flag are left as they
                    // were.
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

                    // The player's real state, not the flag, decides whether this click pauses or
                    // starts. Pausing also removes the pending progress update so the bar stops
                    // moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the shared selected item on MainActivity is advanced, then
                        // the player is reset and the controls go back to play.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // With no network the message follows the chosen language, falling back to
                    // English for any value other than 1 or 2.
                    int getLanguage = preferences.getInt("SelectLanguage", 1);
                    if (getLanguage == 1)
                        showMessage(ChapterTenFragment8.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (getLanguage == 2)
                        showMessage(ChapterTenFragment8.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterTenFragment8.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle after a reset, since it has no
                // source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage of the track length
                            int playPositionAsPercent = seekBar.getProgress();
                            int duration = mediaPlayer.getDuration();
                            // The duration is divided by 100 before multiplying; for example, a
                            // 95,000 ms track at 50 percent gives 50 × 950 = 47,500 ms.
                            int newPlayPosition = (playPositionAsPercent * (duration / 100));
                            mediaPlayer.seekTo(newPlayPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    public static void showMessage(ChapterTenFragment8 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Cancelling the timer keeps its onFinish from loading audio after the fragment has left the
     * screen. A playing track is reset rather than paused, so returning starts from the beginning.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    /**
     * Only called once the player exists. It sets the playing flag and pause icon, starts playback
     * and the progress loop, and installs the same completion handling as the play button.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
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

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds; seconds get a leading zero below
     * 10, and hours appear only when above zero. For example, 3,725,000 ms gives 1 hour, 2 minutes
     * and 5 seconds, with seconds shown as "05"; minutes are not padded.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        millis %= (1000 * 60 * 60);
        int minutes = (int) millis / (60 * 1000);
        millis %= (60 * 1000);
        int seconds = (int) (millis / 1000);
        String h = (hours > 0) ? AppUtils.concatIntString(hours, ":") : "";
        String s = AppUtils.concatStringInt((seconds < 10) ? "0" : "", seconds);
        return AppUtils.concatParts(h, minutes, ":", s);
    }

    /**
     * Reloads a player left idle by reset. prepare() blocks until the stream is ready. If either
     * step throws, the error is printed and playerIdle stays true, so seeking remains disabled.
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

    /**
     * Reset puts the player in the idle state, so it needs prepareAudio before playing again. The
     * controls, flag, bar and time label return to their stopped look, and the progress loop is
     * stopped.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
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
     * Together with updateProgress this forms a loop: each run refreshes the bar, reposts itself
     * 150 ms later and updates the elapsed time. The loop ends once the player stops playing or
     * the callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration as a percentage; for example, 30,000 ms into a 120,000 ms
            // track gives 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            int intProgress = (int) progress;
            seekBar.setProgress(intProgress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts as online only when the active network reports the validated capability. No active
     * network gives null capabilities, and any exception, such as a null context, leaves the
     * result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(
                    connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                result = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
