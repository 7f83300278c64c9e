/*
 * Shows one verse in the language stored in preferences and plays its audio from a remote URL
 * through a single MediaPlayer. The player, the seek bar, the play button and the time labels are
 * held in static fields so that the static playback methods and the shared Handler can reach them
 * without a fragment instance. A tap creates or reloads the player, then starts or pauses it.
 * progressUpdater and updateProgress then post each other every 150 ms while audio plays.
 * onPlaybackComplete resets the player and sets playerIdle, so the next tap must call prepareMedia
 * before start.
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

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment19 extends Fragment {
    public TextView sanskritText;
    public TextView englishText;
    public static SeekBar seekBar;
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True from onPlaybackComplete's reset until prepareMedia succeeds. While it is true, a tap
     * reloads the source first and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public int orientation;
    /**
     * Flipped by each accepted tap and by startPlayback, and it picks the pause or play icon.
     * onPlaybackComplete sets it back to false.
     */
    public static boolean isVersePlaying = false;
    /**
     * Shared scheduler for progressUpdater. Both pausing and completion remove pending callbacks
     * from it to stop the progress loop.
     */
    public static final Handler handler = new Handler();
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public static SharedPreferences preferences;
    /**
     * Each run calls updateProgress, which posts this runnable again 150 ms later only while the
     * player is playing, and then shows the current position. The loop therefore stops on its own
     * once playback halts.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;

    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    @SuppressLint("StaticFieldLeak")
    public static CountDownTimer timer = null;
    public View rootView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Sets the fragment name string that MainActivity keeps.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }


        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // playText is looked up only outside landscape, and each setText on it in this method sits
        // behind the same orientation test.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);


        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // This one preferences file supplies Background, IsNightMode, SelectLanguage and
        // IsAutoPlay.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the chosen background. Values 1 to 3 pick their own drawable and
        // player colour, and any other value, such as 4 or 7, falls through to back_4.
        int selectBackground = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (selectBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar works in percent. updateProgress writes 0 to 100 and the seek listener reads it
        // back on that scale.
        seekBar.setMax(100);

        // Held statically so that prepareMedia can set it again as the data source after a reset.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterFourteen%2F18.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        // Hindi (1) and Marathi (2) show the Devanagari verse; any other language shows the transliteration
        if (language == 1 || language == 2) {
            // Landscape shows the verse on one line, and portrait breaks it into two halves with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("ऊर्ध्वं गच्छन्ति सत्त्वस्था मध्ये तिष्ठन्ति राजसा: | जघन्यगुणवृत्तिस्था अधो गच्छन्ति तामसा: ||१८||");
            } else {
                sanskritText.setText("ऊर्ध्वं गच्छन्ति सत्त्वस्था मध्ये तिष्ठन्ति राजसा: |\nजघन्यगुणवृत्तिस्था अधो गच्छन्ति तामसा: ||१८||");
            }


            // Only cases 1 and 2 are needed, because the enclosing test already limits language to
            // those values.
            switch (language) {
                case 1: {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playText.setText("इस श्लोक को सुनें");
                    }
                    englishText.setText("सत्वगुणी मनुष्य धीरे-धीरे उच्चतर लोगों के बीच जाते हैं, रजोगुणी मनुष्य पृथ्वीलोक में रहते हैं और जो निंद्य तमोगुण में स्थित हैं उनका नरक में पतन होता है।");
                    break;
                }
                case 2: {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playText.setText("हा श्लोक ऐका");
                    }
                    englishText.setText("सत्त्वगुणी मनुष्य क्रमशः उर्ध्वगतीने उच्चतर लोकांमध्ये जातात, रजोगुणी मनुष्य पृथ्वीलोकात वास करतात आणि जे निंद्य तमोगुणात स्थित आहेत त्यांचे नरकलोकात अधःपतन होते.");
                    break;
                }
            }
        } else {
            // Any language value other than 1 or 2 gets the English prompt, the transliteration
            // and the English translation.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("ūrdhvaṁ gachchhanti sattva-sthā madhye tiṣhṭhanti rājasāḥ jaghanya-guṇa-vṛitti-sthā adho gachchhanti tāmasāḥ");
            } else {
                sanskritText.setText("ūrdhvaṁ gachchhanti sattva-sthā madhye tiṣhṭhanti rājasāḥ\njaghanya-guṇa-vṛitti-sthā adho gachchhanti tāmasāḥ");
            }
            englishText.setText("Those situated in the mode of goodness rise upward; those in the mode of passion stay in the middle; and those in the mode of ignorance go downward.");
        }

        // No player exists yet, so an auto-play timer is started and kept for cancellation.
        if (mediaPlayer == null) {
            timer = new AutoPlayTimer(this, 2000, 500);
            timer.start();
        }

        // The static player outlives the fragment view, so it is loaded again from audioUrl and
        // its duration is shown. Auto-play then needs IsAutoPlay (default true) and currentVerse
        // equal to 18.
        if (mediaPlayer != null) {
            prepareMedia();

            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) && (ChapterFourteenActivity.currentVerse == 18)) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap works with a validated network, or while audio is already playing, since
                // pausing needs no network.
                if (isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped before the player exists, so the null check below can
                    // undo it.
                    isVersePlaying = !isVersePlaying;

                    if (mediaPlayer == null) {
                        // The first tap builds the player from the URL. Later taps reuse it and
                        // load the source again after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    // MediaPlayer.create returns null when it cannot load the URL. The flag is
                    // restored so the icon state and the flag stay in step.
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isVersePlaying) {

                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's real state decides between pause and start. Pausing removes the
                    // pending progress callback so the bar freezes, and starting begins the update
                    // loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();

                    }
                    if (mediaPlayer != null) {
                        // The completion listener moves MainActivity.selectedItem forward by one
                        // and then resets the player and the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);

                            }
                        });
                    }
                } else {
                    // The offline message follows the same language codes as the verse text.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(ChapterVersesFragment19.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) showMessage(ChapterVersesFragment19.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(ChapterVersesFragment19.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view1, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view1;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division truncates first. With a duration of 95050 ms and
                            // progress 40, the result is 950 * 40 = 38000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, so the thumb still
                // moves.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        // Leaving the screen cancels auto-play and, if audio is playing, runs the completion
        // reset, but without advancing selectedItem.
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }


    /**
     * Expects mediaPlayer to be non-null and prepared, and isVersePlaying to be false, so that the
     * flip turns it on.
     */
    public static void startPlayback() {
        isVersePlaying = !isVersePlaying;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        // Same completion handling as a tap: advance selectedItem, then reset.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (timer != null) timer.cancel();
    }

    /**
     * Splits the time by division and remainder. For example, 3725000 ms gives 1 hour, 2 minutes
     * and 5 seconds. The hours part is left out when it is zero, and seconds below 10 get a
     * leading "0".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        // After this remainder millis is below 3600000, so the int casts below cannot overflow.
        millis = millis % (1000 * 60 * 60);
        int minutes = (int) millis / (1000 * 60);
        millis = millis % (1000 * 60);
        int seconds = (int) millis / 1000;
        return AppUtils.concatParts((hours > 0 ? AppUtils.numberWithSeparator(hours, ":") : ""),
                minutes, ":", AppUtils.prefixedNumber((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * prepare() is synchronous, so the calling thread waits until the stream is ready. On any
     * exception the trace is printed and playerIdle keeps its previous value.
     */
    public static void prepareMedia() {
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
        // reset() returns the player to its idle state, so it needs setDataSource and prepare
        // again before the next start, which playerIdle signals.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;

        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float fraction is scaled to percent. For example, 30000 / 120000 = 0.25 gives
            // progress 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Gives true only when the active network has system-validated connectivity. No active
     * network, null capabilities or any exception all give false.
     */
    public boolean isOnline(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                result = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void showMessage(ChapterVersesFragment19 fragment,
                                   String message) {
        // Shows a short snackbar on the fragment's root view, passing chaptersFragmentLayout as
        // the layout id.
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);

    }


}
