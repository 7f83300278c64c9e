/*
 * Shows one verse as script text and a translation, chosen by the stored language and the screen
 * orientation, and plays its recitation from a remote audio URL. The player, the playback views
 * and the flags are static, so the static helpers work without an instance, and each onCreateView
 * rebinds the views to the new layout. A play tap creates the player the first time, or prepares
 * it again after a reset, and then toggles start and pause. While audio plays, updateProgress and
 * progressUpdater repost each other every 150 ms to move the seek bar. Completion or onPause calls
 * resetPlayer, which sets playerIdle so the next tap calls prepareMedia first.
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
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment307 extends Fragment {

    /**
     * Button state, flipped on each accepted tap and cleared by resetPlayer; the click handler
     * decides between start and pause from mediaPlayer.isPlaying(), not from this flag.
     */
    public static boolean isVersePlaying = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates it; removeCallbacks
     * on it is what stops the progress loop.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    /**
     * Player and views are static, so they outlive a single view; each onCreateView call rebinds the views,
     * and an existing player is kept and reused.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has called reset(), which drops the data source; while it is set, a
     * tap runs prepareMedia before starting and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    /**
     * updateProgress reposts this runnable only while the player is playing, so the loop ends by
     * itself once playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout playVerseLayout;
    public static SharedPreferences preferences;
    public int orientation;
    public ConstraintLayout chaptersLayout;
    public static String audioUrl;
    public View rootView;
    public static CountDownTimer countDownTimer = null;


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // In landscape this static field is not reassigned and keeps any earlier value, which is
        // why later uses check the orientation or null first.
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

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the background choice; values 1 to 3 pick their own drawable and
        // colour, and any other value, such as 0 or 4, falls through to back_4.
        int selectedBackground = preferences.getInt("Background", 1);
        boolean nightMode = preferences.getBoolean("IsNightMode", false);
        if (nightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectedBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectedBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectedBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A maximum of 100 makes progress a percentage, which both updateProgress and the seek
        // listener rely on.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterTwo%2F54.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 show the script verse with a translation in their own language; any other
        // value shows the transliteration and English. Landscape puts both verse halves on one
        // line, portrait splits them.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);

        if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अर्जुन उवाच |\n" +
                        "स्थितप्रज्ञस्य का भाषा समाधिस्थस्य केशव | स्थितधी: किं प्रभाषेत किमासीत व्रजेत किम्||५४||");
            } else {
                sanskritText.setText("अर्जुन उवाच |\n" +
                        "स्थितप्रज्ञस्य का भाषा समाधिस्थस्य केशव |\n" +
                        "स्थितधी: किं प्रभाषेत किमासीत व्रजेत किम्||५४||");
            }
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("अर्जुन ने कहा: हे कृष्ण जो दिव्य चेतना में स्थित है, उसका स्वभाव क्या है? वह कैसे और किस भाषा में बात करता है? वह कैसे बैठता और चलता है?");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("अर्जुन म्हणाला: हे कृष्ण ,ज्याची भावना अशी समाधिस्थ झाली आहे त्याची लक्षणे काय आहेत? तो कसा  आणि कोणत्या भाषेत बोलतो? तो बसतो कसा आणि चालतो कसा?");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("arjuna uvācha\n" +
                        "sthita-prajñasya kā bhāṣhā samādhi-sthasya keśhava sthita-dhīḥ kiṁ prabhāṣheta kim āsīta vrajeta kim");
            } else {
                sanskritText.setText("arjuna uvācha\n" +
                        "sthita-prajñasya kā bhāṣhā samādhi-sthasya keśhava\n" +
                        "sthita-dhīḥ kiṁ prabhāṣheta kim āsīta vrajeta kim");
            }
            englishText.setText("Arjun said : O Keshav, what is the disposition of one who is situated in divine consciousness?" +
                    " How does an enlightened person talk? How does he sit? How does he walk?");
        }

        // With no player yet, only the timer starts; a player left from an earlier view is
        // prepared again, its duration shown, and it auto-plays when the setting is on (default
        // true) and ChapterTwoActivity.currentVerse is 54.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerChapter2Verse54(ChapterVersesFragment307.this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 54) {
                autoPlay();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is also accepted offline while audio is playing, so pausing still works
                // without a network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists; if creation fails the next
                    // check flips it back so it matches the player.
                    isVersePlaying = !isVersePlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares the source synchronously and returns null on
                        // failure.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isVersePlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {

                        // The listener is set again on each tap; on completion it increments
                        // MainActivity.selectedItem and resets the player and the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // Same language codes as the verse text: 1 and 2 get their own message, any
                    // other value gets English.
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1) {
                        showMessage(ChapterVersesFragment307.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguage == 2) {
                        showMessage(ChapterVersesFragment307.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment307.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A player that has been reset has no data source, so seeking is skipped until
                // prepareMedia clears playerIdle.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bar's range is 0..100, so this maps percent to milliseconds. Integer
                            // division drops the remainder first: a 95,450 ms clip at 50 seeks to 954 * 50
                            // = 47,700 ms. This runs after the SeekBar handles the touch, so this reads
                            // the progress after this touch moves it.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, so its own handling moves the
                // thumb before the posted seek reads the progress.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing player is reset, which stops the audio when the fragment leaves; a paused
        // player is kept as it is.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Requires a non-null, prepared player and bound views; the only call here is guarded by
     * onCreateView. It repeats the start path of the click handler without the network check.
     */
    public static void autoPlay() {
        isVersePlaying = !isVersePlaying;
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
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Cancels but keeps the reference, so calling it again only cancels the same timer again.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, padding only the seconds. For example,
     * 95,450 ms gives 0 h, 1 min, 35 s, so "1:35"; 3,725,000 ms gives 1 h with 125,000 ms left, so
     * "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        String finalTimerString = "";
        String secondsString;
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        return finalTimerString;
    }

    /**
     * prepare() is synchronous, so it blocks the calling thread while the remote source loads. On
     * success it clears playerIdle and the bar; any failure is printed and leaves playerIdle as it
     * was.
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
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Converts position over duration to a percentage: 30,000 ms of 120,000 ms gives 0.25, so the
     * bar shows 25. The next update is scheduled only while playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration();
            playSeekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * True only when the active network reports the INTERNET capability; no active network yields
     * null capabilities, and any exception leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            if (connectivityManager != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                result = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the fragment's rootView, so it works only after onCreateView has run.
     */
    public static void showMessage(ChapterVersesFragment307 context, String text) {
        AppUtils.showLayoutMessage(context.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }
}
