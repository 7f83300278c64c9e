/*
 * Shows one verse in a script or transliterated form and a translation chosen by the saved
 * language setting, and plays the verse's audio with a play button, a seek bar and elapsed and
 * total time labels. The player, the playback widgets, the handler and the timer are static, so
 * the static helpers act on whichever view was inflated last. If no player exists yet,
 * onCreateView starts a countdown timer; if one exists, it is prepared and may autoplay. While
 * audio plays, progressRunnable reposts itself on the shared handler. When audio completes, or
 * when the fragment pauses during playback, the player is reset to an idle state that prepareMedia
 * must undo before the next start.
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

import app.utils.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment257 extends Fragment {
    public View rootView;

    /**
     * The handler is shared so that callbacks posted by updateProgress can be removed from the
     * same queue by the click handler and resetPlayer.
     */
    public static final Handler handler = new Handler();

    public TextView sanskritTextView, englishTextView;

    /**
     * The click handler and startPlayback toggle this flag, and pausePlayback and resetPlayer
     * force it to false; it picks between the pause and play icons.
     */
    public static boolean playing = false;

    public static SharedPreferences preferences;

    public static CountDownTimer countDownTimer = null;

    public static MediaPlayer mediaPlayer;
    /**
     * resetPlayer sets this flag after reset() and prepareMedia clears it. While it is true, a tap
     * prepares the player again before starting, and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;

    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    /**
     * onCreateView assigns this, and both prepareMedia and MediaPlayer.create in the click handler
     * read it, so they load the same source.
     */
    public static String audioUrl;
    public ConstraintLayout chaptersLayout, playVerseLayout;

    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if(MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // In landscape the play label is not looked up, so the field keeps its previous value;
        // later uses check it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int themeBack = preferences.getInt("Background", 1);
        boolean nightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode takes priority over the chosen background. Any stored value other than 1, 2
        // or 3 falls through to the fourth background.
        if (nightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (themeBack == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (themeBack == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (themeBack == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A range of 0 to 100 lets updateProgress and the seek listener treat progress as a
        // percentage.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterTwo%2F33.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        ///////////// Set Sanskrit Text ///////////////
        int selectedLanguageID = preferences.getInt("SelectLanguage", 1);

        // Language IDs 1 and 2 share the script form and any other ID gets the transliteration.
        // The portrait versions split the two halves onto separate lines.
        if (selectedLanguageID == 1 || selectedLanguageID == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("अथ चेतत्त्वमिमं धर्म्यं संग्रामं न करिष्यसि | तत: स्वधर्मं कीर्तिं च हित्वा पापमवाप्स्यसि ||३३||");
            } else {
                sanskritTextView.setText("अथ चेतत्त्वमिमं धर्म्यं संग्रामं न करिष्यसि |\nतत: स्वधर्मं कीर्तिं च हित्वा पापमवाप्स्यसि ||३३||");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("atha chet tvam ima\u1e41 dharmya\u1e41 sa\u1e45gr\u0101ma\u1e41 na kari\u1e63hyasi tata\u1e25 sva-dharma\u1e41 k\u012brti\u1e41 cha hitv\u0101 p\u0101pam av\u0101psyasi");
            } else {
                sanskritTextView.setText("atha chet tvam ima\u1e41 dharmya\u1e41 sa\u1e45gr\u0101ma\u1e41 na kari\u1e63hyasi\ntata\u1e25 sva-dharma\u1e41 k\u012brti\u1e41 cha hitv\u0101 p\u0101pam av\u0101psyasi");
            }
        }

        ///////////////// Set Translation ///////////////////
        if (selectedLanguageID == 1)
        {
            // The play label is looked up only in portrait, so its text is set only there.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("इस श्लोक को सुनें");
            englishTextView.setText("लेकिन यदि तुम धर्मयुद्ध करने का अपना कर्तव्य नहीं निभाते हो, तो तुम निश्चित रूप से अपने कर्तव्य को करने में लापरवाही से पाप करोगे और इस प्रकार तुम एक योद्धा के रूप में अपनी प्रतिष्ठा खो दोगे।");

        } else if (selectedLanguageID == 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("हा श्लोक ऐका");
            englishTextView.setText("परंतु तू जर धर्मयुद्ध करण्ण्याचे तुझे कर्तव्य केले नाहीस तर कर्तव्य करण्यामध्ये निष्काळजीपणा केल्यामुळे तुला निश्चितपणे पाप लागेल आणि याप्रमाणे योद्धा म्हणून तू तुझी कीर्ती गमावशील.");

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishTextView.setText("If, however, you refuse to fight this righteous war, abandoning your social duty and reputation, you will certainly incur sin.");
        }

        // The timer runs for 2000 ms with 500 ms ticks. onPause stops it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwoVerse33Timer(ChapterVersesFragment257.this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is loaded with audioUrl again so its duration can be shown. Autoplay
        // runs only when the setting is on and ChapterTwoActivity.currentVerse is 33.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);

            if (isAutoPlay) {
                if (ChapterTwoActivity.currentVerse == 33) {
                    startPlayback();
                }
            }
        }

        playVerseButton.setOnClickListener(v -> {
            // A tap works when online, or offline while audio is already playing, so that playback
            // can still be paused.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped first and flipped back below if no player could be created.
                playing = !playing;

                if (mediaPlayer == null) {
                    // MediaPlayer.create returns null when it cannot prepare the source; in that
                    // case the toggle is undone and the tap has no further effect.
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
                    if (playTextView != null)
                        playTextView.setVisibility(View.INVISIBLE);

                    playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);

                    playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }

                // The player's own state, not the flag, decides whether to pause or start. Pausing
                // removes the pending progress callback, so the bar stops moving.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();

                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // On completion the shared MainActivity.selectedItem counter is incremented
                    // and the player is reset to idle.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        ++MainActivity.selectedItem;
                        resetPlayer(mp);
                    });
                }
            } else {
                // The offline message uses the same language preference as the verse text.
                if (preferences.getInt("SelectLanguage", 1) == 1)
                    showSnackbar(this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (preferences.getInt("SelectLanguage", 1) == 2)
                    showSnackbar(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else
                    showSnackbar(this, "Please Connect to Internet..");
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking applies only to a player that exists and has not been reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = ((SeekBar) v);

                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first with integer division. For a
                            // 45,678 ms clip at progress 50 this gives 456 * 50 = 22,800 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);

                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }

                // Returning false leaves the touch to the SeekBar, which moves its own thumb.
                return false;
            }
        });

        return rootView;
    }

    public static void showSnackbar(ChapterVersesFragment257 chapterVersesFragment257, String msg) {
        // The message is anchored to this fragment's root view and the chapters layout ID.
        AppUtils.showSnackbar(chapterVersesFragment257.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();

        // A playing player is reset so audio stops when the fragment leaves the screen. A paused
        // player keeps its position.
        cancelTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayer(mediaPlayer);
    }

    /**
     * Returns true only when the active network reports validated internet access. Null
     * capabilities or any exception give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isInternetAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isInternetAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInternetAvailable;
    }

    /**
     * Expects mediaPlayer to be non-null and prepared. The flag is toggled rather than set, so it
     * reads as playing only if it was false beforehand.
     */
    public static void startPlayback() {
        playing = !playing;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();

        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                ++MainActivity.selectedItem;
                resetPlayer(mp);
            });
        }
    }

    /**
     * Acts only when the fragment is visible and a player exists that is not playing. It loads the
     * source again, rewinds to 0 and starts.
     */
    public static void playFromStart(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * The method is static so that code outside the fragment instance can stop the timer as well.
     */
    public static void cancelTimer() {
        if (ChapterVersesFragment257.countDownTimer != null) {
            ChapterVersesFragment257.countDownTimer.cancel();
        }
    }

    public static void pausePlayback() {
        // Does nothing if no player exists or nothing is playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long millis) {
        // Each unit is taken from the remainder of the larger one. For 3,725,000 ms: hours = 1,
        // minutes = 125,000 / 60,000 = 2, seconds = 5,000 / 1,000 = 5.
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / 1000);

        String timeString = "";
        // The hours part is added only when it is non-zero. Minutes get no padding, and seconds
        // below 10 get a leading "0".
        if (hours > 0) {
            timeString += AppUtils.numberWithText(hours, ":");
        }
        timeString = AppUtils.concat(timeString, minutes, ":", AppUtils.textWithNumber(seconds < 10 ? "0" : "", seconds));

        return timeString;
    }

    /**
     * Each run schedules the next one through updateProgress, then shows the elapsed time. The
     * loop ends when playback stops or the callbacks are removed.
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
     * Loads audioUrl and prepares it synchronously, then clears the idle flag and rewinds the bar.
     * Any failure is only printed, so playerIdle keeps its previous value.
     */
    public static void prepareMedia() {
        try {

            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset() returns the player to its idle state, where it needs a new data source before it
        // can play again.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;

        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // The label returns to zero, matching the rewound bar.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division gives a fraction of the whole. At 12,000 of 48,000 ms this is 0.25,
            // which sets progress 25.
            float progressPercent = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progressPercent * 100));
            // The runnable is reposted every 150 ms, and only while the player is playing.
            handler.postDelayed(progressRunnable, 150);
        }
    }
}
