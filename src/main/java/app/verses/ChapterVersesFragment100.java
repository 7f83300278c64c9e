/*
 * Shows one verse and streams its recitation. The saved language setting picks either the
 * Devanagari text or a transliteration, and the translation that goes with it. The MediaPlayer,
 * handler, timer and player views are static, so the static helpers and later instances of this
 * fragment share them. A button click creates or re-prepares the player, flips the playing flag
 * and starts or pauses it. While audio plays, updateProgress and progressRunnable repost each
 * other every 150 ms to move the seek bar and update the elapsed time. Completion and onPause call
 * resetPlayer, which returns the player to idle and the controls to their play state.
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

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment100 extends Fragment {


    public TextView sanskritVerseText;
    public TextView englishVerseText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public View rootView;
    /**
     * Shared by every instance and null until the first successful play click, so a view created
     * later can reuse and re-prepare it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has called reset(); the next click must run prepareMedia before
     * start, and seek touches are ignored while it is set.
     */
    private static boolean playerIdle = false;
    /**
     * These views are static so the static player methods and the runnable can reach them. Each
     * call to onCreateView reassigns them to the newest layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    /**
     * Assigned in onCreateView and read by both MediaPlayer.create and prepareMedia, so it must be
     * set before either runs.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * The no-argument constructor binds this handler to the looper of the thread that first
     * initializes the class.
     */
    public static final Handler handler = new Handler();
    /**
     * Together with updateProgress this forms a loop: updateProgress reposts this runnable only
     * while the player is playing, so pausing or resetting ends it.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    public int orientation;
    /**
     * Tracks the button state, not the player; it is toggled on each click and may differ from
     * mediaPlayer.isPlaying().
     */
    public static boolean playing = false;
    /**
     * Set only when onCreateView finds no player; cancelTimer is a no-op while it is null.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        // In the today-verse mode the activity's chapter list is hidden behind this fragment.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Only the portrait layout is searched for playTextView, which is why every later use of
        // playText is guarded by orientation or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundNumber = preferences.getInt("Background", 1);

        // Night mode overrides the chosen background; values 1, 2 and 3 map to back_1 to back_3,
        // and every other value, including the default-free cases 0 or 5, falls to back_4.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundNumber == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundNumber == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundNumber == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A range of 0 to 100 makes progress a percentage of the track, which both updateProgress
        // and the seek handler rely on.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F45.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int lang = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the Devanagari verse and differ only in translation and play
        // label; any other value shows the transliteration and English.
        if (lang == 1 || lang == 2) {
            // Landscape keeps both half-lines on one line; portrait breaks them with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("प्रयत्नाद्यतमानस्तु योगी संशुद्धकिल्बिष: | अनेकजन्मसंसिद्धस्ततो याति परां गतिम् ||४५||");
            } else {
                sanskritVerseText.setText("प्रयत्नाद्यतमानस्तु योगी संशुद्धकिल्बिष: |\nअनेकजन्मसंसिद्धस्ततो याति परां गतिम् ||४५||");
            }
            if (lang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishVerseText.setText("और जब योगी सभी पापों से खुद को शुद्ध करने और अधिक प्रगति करने का ईमानदार प्रयास करता है, तो वह अंत में कई जन्मों और पुनर्जन्मों के बाद सिद्धि प्राप्त करके परमलक्ष्य को प्राप्त करता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishVerseText.setText("आणि जेव्हा योगी, सर्व पापांपासून शुद्ध होऊन अधिक प्रगती करण्याचा प्रामाणिक प्रयत्न करतो, तेव्हा अंततः अनेकानेक जन्मजन्मान्तराच्या अभ्यासानंतर सिद्धी संपादित केल्यावर त्याला परमलक्ष्याची प्राप्ती होते.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("prayatn\u0101d yatam\u0101nas tu yog\u012b san\u015bhuddha-kilbi\u1e63ha\u1e25 aneka-janma-sansiddhas tato y\u0101ti par\u0101\u1e41 gatim");
            } else {
                sanskritVerseText.setText("prayatn\u0101d yatam\u0101nas tu yog\u012b san\u015bhuddha-kilbi\u1e63ha\u1e25\naneka-janma-sansiddhas tato y\u0101ti par\u0101\u1e41 gatim");
            }
            englishVerseText.setText("With the accumulated merits of many past births, when these yogis engage in sincere endeavor in making further progress, they become purified from material desires and attain perfection in this life itself.");
        }


        // With no player yet, a ChapterSixVerse45Timer is built with this fragment, 2000 and 500,
        // and kept in countDownTimer so onPause can cancel it.
        if (mediaPlayer == null) {
            countDownTimer = (new ChapterSixVerse45Timer(this, 2000, 500));
            countDownTimer.start();
        }

        // A player left from an earlier view is re-prepared with the URL, and it auto-plays only
        // if IsAutoPlay (default true) is on and the activity's current verse is 45.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (autoPlay && ChapterSixActivity.currentVerse == 45)
                startPlayback();
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is handled offline too while audio is playing, so the user can still
                // pause.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player exists; if creation fails it is flipped
                    // back below, leaving the state as before.
                    playing = !playing;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null when
                        // creation fails.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle)
                        prepareMedia();

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The branch follows the real player state rather than the flag. Pausing
                    // removes any queued progress update so the loop stops; starting calls
                    // updateProgress once to restart it.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // When the track ends, MainActivity.selectedItem is incremented and the
                        // player is reset, so the next click goes through prepareMedia.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(final MediaPlayer mediaPlayer45) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer45);
                            }
                        });
                    }

                } else {

                    // Without a validated network the message follows the saved language: 1 and 2
                    // get translated text, any other value gets English.
                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1)
                        showMessage(ChapterVersesFragment100.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(ChapterVersesFragment100.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else {
                        String message = "Please Connect to Internet..";
                        showMessage(ChapterVersesFragment100.this, message);
                    }


                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking needs a prepared player; after reset() getDuration is not usable.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // This runs after the SeekBar handles the event, so getProgress() is the
                            // value after this touch. The division truncates: a 45,678 ms track gives
                            // 456 ms per step, so progress 50 seeks to 22,800 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Returns true only when the active network reports the VALIDATED capability. No active
     * network gives null capabilities and false, and any exception, such as a null context, is
     * printed and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled first; only a player that is actually playing is reset, while a
        // paused one is left prepared.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayer(mediaPlayer);

    }

    public static void showMessage(ChapterVersesFragment100 fragment, String message) {
        // -1 is the short snackbar duration
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);

    }

    /**
     * Assumes mediaPlayer is prepared and the static views belong to the current layout; flipping
     * the flag assumes it was false, as after a reset.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mediaPlayer45) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer45);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Example: 3,725,000 ms gives hours 1, minutes 2 and seconds 5, so seconds get a "0" prefix;
     * 65,000 ms gives hours 0, so the hour part is empty.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) ((milliseconds % 60000) / 1000);

        // Hours are shown only when present; seconds are padded to two digits
        String hoursPart = hours > 0 ? AppUtils.intWithSuffix(hours, ":") : "";

        return AppUtils.concat(hoursPart, minutes, ":", AppUtils.prefixedInt(seconds < 10 ? "0" : "", seconds));
    }


    /**
     * prepare() is synchronous and loads the remote stream on the calling thread. Only when both
     * calls succeed is playerIdle cleared and the bar zeroed; on an exception the trace is printed
     * and the state is left unchanged.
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
    public static void resetPlayer(final MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Does nothing when the player is not playing, which is what ends the 150 ms update loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float division keeps precision before truncation: 22,800 ms of a 45,678 ms track
            // gives 0.499, times 100 is 49.9, stored as 49.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

}
