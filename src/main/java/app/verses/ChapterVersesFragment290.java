/*
 * Shows one verse with its translation and plays its recitation from a remote audio URL.
 * onCreateView picks the background from saved theme and night settings, fills the text by saved
 * language and orientation, and wires the play button and seek bar. The player, handler, timer and
 * player views are static, so the static helpers act on one shared player and on the views from
 * the most recent onCreateView. A player is created on first click, toggled between start and
 * pause, and reset on completion or in onPause, after which playerIdle makes the next click load
 * the source again; while playing, progressRunnable polls the position every 150 ms.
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

import app.shared.util.helper.AppUtils;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment290 extends Fragment {
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has put the player back in its idle state with no source;
     * prepareMedia clears it, and the click and seek listeners read it to decide between preparing
     * again and seeking.
     */
    private static boolean playerIdle = false;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public TextView sanskritVerseView, englishVerseView;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    /**
     * Posts progressRunnable; with no looper argument it binds to the looper of the thread that
     * loads the class.
     */
    public static final Handler handler = new Handler();
    public static String audioUrl;
    /**
     * Tracks the button's intended state; it is toggled before the player acts and set false by
     * resetPlayer.
     */
    public static boolean isPlaying = false;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static SharedPreferences sharedPreferences;

    /**
     * Needs rootView, so it works only after onCreateView has run.
     */
    public static void showSnackbar(ChapterVersesFragment290 chapterVersesFragment290, String message) {
        AppUtils.showSnackbar(chapterVersesFragment290.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Held statically so onPause can stop the timer that onCreateView started.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        // Find the TextViews by their IDs
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The play label is looked up only in portrait; in landscape this static field is not
        // reassigned, so every later use checks orientation or null.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE){playTextView = rootView.findViewById(R.id.playTextView);}

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        sharedPreferences = requireContext().getSharedPreferences("com.example.bhagavadgita",
                Context.MODE_PRIVATE);

        int backgroundTheme = sharedPreferences.getInt("Background", 1);
        boolean isNight = sharedPreferences.getBoolean("IsNightMode",
                false);

        // Night mode wins over the theme; themes 1 to 3 get their own drawable and player colour,
        // and any other value falls to the fourth set.
        if(isNight) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if(backgroundTheme == 1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if(backgroundTheme == 2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if(backgroundTheme == 3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is a percentage from 0 to 100, which the seek math and the polling below both
        // rely on.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFourteen%2F22.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = sharedPreferences.getInt("SelectLanguage",
                1);
        // Languages 1 and 2 share the Devanagari verse and differ only in label and translation;
        // any other value shows the romanised verse with English text. Landscape keeps the verse
        // after the speaker line on one line, portrait splits it in two.
        switch (selectedLanguage) {
            // Hindi and Marathi
            case 1:
            case 2:
                if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                    sanskritVerseView.setText("श्रीभगवानुवाच |\n" +
                            "प्रकाशं च प्रवृत्तिं च मोहमेव च पाण्डव | न द्वेष्टि सम्प्रवृत्तानि न निवृत्तानि काङ् क्षति ||२२||");
                } else {
                    sanskritVerseView.setText("श्रीभगवानुवाच |\n" +
                            "प्रकाशं च प्रवृत्तिं च मोहमेव च पाण्डव |\n" +
                            "न द्वेष्टि सम्प्रवृत्तानि न निवृत्तानि काङ् क्षति ||२२||");
                }

                if (selectedLanguage == 1) {
                    if(orientation != Configuration.ORIENTATION_LANDSCAPE){playTextView.setText("इस श्लोक को सुनें");}

                    englishVerseView.setText("भगवान ने कहा, हे पांडु पुत्र ! जो प्रकाश, आसक्ति और लोभ की उपस्थिति में उनसे घृणा नहीं करता है या वे गायब हो जाने पर भी उनकी आकांक्षा नही करता हैं उस आदमी को तीन गुणों के अतीत कहा जाता है।");
                } else {
                    if(orientation != Configuration.ORIENTATION_LANDSCAPE){playTextView.setText("हा श्लोक ऐका");}

                    englishVerseView.setText("श्रीभगवान म्हणाले, हे पांडुपुत्र ! जो प्रकाश, आसक्ती आणि मोह यांची उपस्थिती असताना त्यांचा द्वेष करीत नाही किंवा ते नाहीसे झाले तरी त्यांची आकांक्षा करीत नाही त्या मनुष्याला गुणातीत म्हटले जाते.");
                }
                break;

            // English
            default:

                if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                    sanskritVerseView.setText("śhrī-bhagavān uvācha\n" +
                            "prakāśhaṁ cha pravṛittiṁ cha moham eva cha pāṇḍava na dveṣhṭi sampravṛittāni na nivṛittāni kāṅkṣhati");
                } else {
                    sanskritVerseView.setText("śhrī-bhagavān uvācha\n" +
                            "prakāśhaṁ cha pravṛittiṁ cha moham eva cha pāṇḍava\n" +
                            "na dveṣhṭi sampravṛittāni na nivṛittāni kāṅkṣhati");
                }
                if(orientation != Configuration.ORIENTATION_LANDSCAPE){playTextView.setText("Play This Verse");}

                englishVerseView.setText("The Supreme Divine Personality said: O Arjun, The persons who are transcendental to the three guṇas neither hate illumination (which is born of sattva), nor activity (which is born of rajas), nor even delusion (which is born of tamas), when these are abundantly present, nor do they long for them when they are absent. ");

                break;
        }

        // With no player yet, a timer of 2000 ms in 500 ms ticks is started for this fragment; an
        // existing player is loaded again, its duration shown, and it plays at once when auto-play
        // is on (default true) and the activity's current verse is 22.
        if(mediaPlayer == null) {
            countDownTimer = new ChapterFourteenAutoPlayTimer2(ChapterVersesFragment290.this, 2000, 500);
            countDownTimer.start();
        }

        if(mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if(sharedPreferences.getBoolean("IsAutoPlay", true) &&
                    ChapterFourteenActivity.currentVerse == 22) startPlayback();
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A validated network is needed to start, but a player that is already playing can
                // still be paused offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped first so the icons below show the new state; if no player could be
                    // made the flip is undone so the state stays in step.
                    isPlaying = !isPlaying;

                    if(mediaPlayer == null) {
                        // create returns a player that is already prepared, so prepareMedia is
                        // used only when a player was reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    // MediaPlayer.create returns null when it cannot open the source, so the click
                    // ends here with no icon change.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if(playTextView != null) {playTextView.setVisibility(View.INVISIBLE);}
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView != null) {playTextView.setVisibility(View.VISIBLE);}
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes pending progress callbacks so polling stops; starting calls
                    // updateProgress to begin the poll loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) { // Check if mediaPlayer is not null
                        // Set on each click; on completion it increments the main activity's
                        // selected item and resets the player, so the next click loads the source
                        // again.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // Offline message in the saved language, with the same 1, 2 or other split as
                    // the verse text.
                    int languageNumber = sharedPreferences.getInt("SelectLanguage",1);
                    if(languageNumber == 1){
                        showSnackbar(ChapterVersesFragment290.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if(languageNumber == 2){
                        showSnackbar(ChapterVersesFragment290.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment290.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Skipped when there is no player or it is idle, since an idle player has no
                // source to seek in.
                if(mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 first with integer division: for a
                            // 187,450 ms track each step is 1,874 ms, so progress 50 seeks to
                            // 93,700 ms.
                            int progressChange = seekBar.getProgress() * (mediaPlayer.getDuration() / 100);

                            // Seek the player
                            mediaPlayer.seekTo(progressChange);

                            long currentPosition = mediaPlayer.getCurrentPosition();

                            currentTimeView.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false leaves the touch to the seek bar so it still moves its thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is stopped so it cannot fire once the fragment is paused; a playing player is
        // reset so audio stops and the controls return to play, while a paused one keeps its
        // position.
        cancelTimer();

        if(mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Needs a non-null, prepared mediaPlayer and the views from onCreateView. It flips isPlaying
     * rather than setting it, so it expects to be called from a stopped state; its completion
     * listener matches the click handler's.
     */
    public static void startPlayback(){
        isPlaying = !isPlaying;

        if(playTextView != null) {playTextView.setVisibility(View.INVISIBLE);}
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) { // Check if mediaPlayer is not null
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void cancelTimer(){
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * For 65,000 ms hours is 0, so the hours part is empty, minutes is 1 and seconds 5, which gets
     * a "0" prefix as it is below 10; for 3,725,000 ms hours is 1, minutes 2 and seconds 5.
     * Minutes get no padding.
     */
    public static String formatTime(long durationMs) {
        int hours = (int) (durationMs / 3600000);
        int minutes = (int) (durationMs % 3600000) / 60000;
        int seconds = (int) (durationMs % 60000) / 1000;

        return AppUtils.concatParts((hours > 0) ? AppUtils.intWithSuffix(hours, ":") : "",
                minutes,
                ":",
                AppUtils.prefixedInt((seconds < 10) ? "0" : "", seconds));
    }

    /**
     * Loads audioUrl synchronously into the current player and rewinds the bar; a failure is only
     * printed, and playerIdle then keeps its old value.
     */
    public static void prepareMedia(){
        try {
            // reset the seekbar position after preparing
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // reset leaves the player with no source, so playerIdle tells the click handler to call
        // prepareMedia before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;

        if(playTextView != null) {playTextView.setVisibility(View.VISIBLE);}

        seekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);

        currentTimeView.setText("0:00");
    }

    /**
     * Each run calls updateProgress first, which reposts this runnable only while playing, then
     * shows the current time.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            // Update the current playback time TextView
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction: 46,862 ms of 187,450 ms gives 24.999, stored as
            // 24 after the int cast.
            float progressPercentage = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            seekBar.setProgress((int) progressPercentage);
            handler.postDelayed(progressRunnable, 150); // Polling interval
        }
    }

    /**
     * The network counts only if the active one is validated; no active network gives null
     * capabilities and false, and any exception also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
