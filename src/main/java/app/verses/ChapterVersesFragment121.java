/*
 * Shows one verse with its audio player. onCreateView inflates the layout and picks the background
 * from the night mode and background settings. It fills in the verse and translation by language
 * setting and orientation. It then starts a delayed auto-play timer when no player exists, or
 * prepares the kept player and may start it. The play button toggles start and pause. While audio
 * plays, the handler reposts mUpdateTimeTask every 150 ms to move the bar and the time label.
 * Completion or onPause resets the player and sets playerIdle, so prepareMedia reloads the URL
 * before the next play.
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
import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Fragment for chapter 7, verse 23. Player, timer and views are static so the static playback
 * methods and the completion listener can reach them. Each call to onCreateView replaces the view references
 * with the newly inflated ones.
 */
public class ChapterVersesFragment121 extends Fragment {

    public ConstraintLayout fragmentLayout;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public ConstraintLayout playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public int orientation;
    public static SharedPreferences sp;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    /**
     * Shared by every instance and kept across view recreation. It is null until first created,
     * which is why several paths test it before use.
     */
    public static MediaPlayer mMediaPlayer;
    /**
     * True from the moment onPlaybackComplete resets the player until prepareMedia succeeds. The
     * click and seek paths read it to decide whether the source must be reloaded or seeking
     * skipped.
     */
    private static boolean playerIdle = false;
    /**
     * The same handler both posts and removes mUpdateTimeTask, so pause and completion can cancel
     * the pending progress update.
     */
    public static final Handler mHandler = new Handler();
    /**
     * Mirrors the button icon: true means the pause icon is shown. Clicks and startPlayback flip
     * it, and completion clears it.
     */
    public static boolean isPlay = false;
    public static String AudioUrl;
    /**
     * Holds only the most recent auto-play timer, so cancelTimer can stop it when the fragment
     * pauses.
     */
    public static CountDownTimer startCountDownTimer = null;

    /**
     * Passes the fragment's root view and the chaptersFragmentLayout id to AppUtils.showMessage,
     * with the short Snackbar duration.
     */
    public static void showNotice(ChapterVersesFragment121 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // In today's-verse mode the activity's chapter list is made invisible. It keeps its layout
        // space rather than being removed.
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape. Later setText calls sit behind the
        // same orientation test, and visibility changes behind a null check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Every setting read in this class comes from this one private preference file:
        // background, night mode, language and auto-play.
        sp = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = sp.getInt("Background", 1);

        // Night mode wins over the chosen background. Any background value other than 1, 2 or 3
        // falls to the fourth style, so for example 0 or 7 both give back_4.
        boolean IsNightMode = sp.getBoolean("IsNightMode", false);
        if (IsNightMode) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage: updateProgress writes 0 to 100, and the seek listener
        // turns it back into milliseconds.
        playSeekBar.setMax(100);
        AudioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterSeven%2F23.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse and differ only in translation and play label.
        // Any other value gets the transliteration and the English text.
        int languageSelected = sp.getInt("SelectLanguage", 1);

        if (languageSelected == 1 || languageSelected == 2){
            // Landscape keeps both half-lines on one row with a separator. Portrait breaks them
            // with a newline.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("अन्तवत्तु फलं तेषां तद्भवत्यल्पमेधसाम्" +
                        " | " + "देवान्देवयजो यान्ति मद्भक्ता यान्ति मामपि ||२३||");
            } else {
                sanskritVerseText.setText("अन्तवत्तु फलं तेषां तद्भवत्यल्पमेधसाम्" + " |" + "\n" + "देवान्देवयजो यान्ति मद्भक्ता यान्ति मामपि ||२३||");
            }

            if (languageSelected == 1)  {
                englishVerseText.setText("मूर्ख लोग देवताओं की पूजा करते हैं और " +
                        "उन्हें प्राप्त होने वाले फल सीमित और अपूर्ण होते हैं।" +
                        " देवताओं के उपासक स्वर्ग को प्राप्त करते हैं, " +
                        "लेकिन मेरे भक्त अंततः मेरे परम निवास को प्राप्त करते हैं।");
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
            } else {
                englishVerseText.setText("अल्पबुद्धी लोक देवतांची उपासना करतात आणि " +
                        "त्यांना प्राप्त होणारी फळे मर्यादित व अनित्य असतात." +
                        " देवतांचे उपासक देवलोकांची प्राप्ती करतात, पण" +
                        " माझे भक्त अखेर माझ्या परमधामाची प्राप्ती करतात.");
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
            }

        } else {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("antavat tu phalaṁ teṣhāṁ tad bhavatyalpa-medhasām" +
                        " " + "devān deva-yajo yānti mad-bhaktā yānti mām api");
            } else {
                sanskritVerseText.setText("antavat tu phalaṁ teṣhāṁ tad bhavatyalpa-medhasām" + "\n" +
                        "devān deva-yajo yānti mad-bhaktā yānti mām api");
            }
            englishVerseText.setText("But the fruit gained by these people of small understanding is perishable. " +
                    "Those who worship the celestial gods go to the celestial abodes, " +
                    "while my devotees come to me.");
        }

        // With no player yet, creation is left to the timer. Its finish comes after 2000 ms, with
        // ticks every 500 ms.
        if(mMediaPlayer == null) {
            startCountDownTimer = new ChapterSevenVerse23AutoPlayTimer(ChapterVersesFragment121.this, 2000, 500);
            startCountDownTimer.start();
        }

        // A player kept in the static field from an earlier view goes through prepareMedia and has
        // its duration shown. Auto-play needs the preference (default true) and the activity's
        // current page to be 23.
        if(mMediaPlayer != null) {
            prepareMedia();  //To Prepare Media Player
            totalDurationText.setText(formatTime(mMediaPlayer.getDuration()));
            if(sp.getBoolean("IsAutoPlay", true) && ChapterSevenActivity.currentPage == 23){
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline with nothing playing, nothing toggles. A notice in the selected
                // language is shown instead.
                if(isNetworkAvailable(getContext()) || (mMediaPlayer != null && mMediaPlayer.isPlaying())) {
                    // isPlay is flipped before the player exists so the icon can follow the
                    // intended state. If creation fails just below, it is flipped back and the
                    // click does nothing.
                    isPlay = !isPlay;
                    if (mMediaPlayer == null) {
                        // MediaPlayer.create prepares synchronously and returns null on failure.
                        mMediaPlayer = MediaPlayer.create(getContext(), Uri.parse(AudioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mMediaPlayer == null) {
                        isPlay = !isPlay;
                        return;
                    }
                    totalDurationText.setText(formatTime(mMediaPlayer.getDuration()));
                    if (isPlay) {
                        if(playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's real state, not isPlay, decides between pause and start.
                    // Pausing also removes the pending progress update so the bar stops moving.
                    if (mMediaPlayer.isPlaying()) {
                        mHandler.removeCallbacks(mUpdateTimeTask);
                        mMediaPlayer.pause();
                    } else {
                        mMediaPlayer.start();
                        updateProgress();
                    }

                    if(mMediaPlayer != null) {
                        // The listener is set again after every click. On completion it advances
                        // MainActivity.selectedItem and resets the player to idle.
                        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The notice language follows the same setting: 1 and 2 have their own text,
                    // and any other value gets English.
                    int language = sp.getInt("SelectLanguage", 1);
                    if(language == 1) {
                        showNotice(ChapterVersesFragment121.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2){
                        showNotice(ChapterVersesFragment121.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showNotice(ChapterVersesFragment121.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is reset, since an idle player has no
                // duration to scale by. Returning false lets the SeekBar still handle the touch
                // itself.
                if(mMediaPlayer != null && !playerIdle){
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mMediaPlayer.getDuration();
                            // The duration is split into 100 steps with integer division. For
                            // example, 185,050 ms gives 1,850 per step, so progress 40 seeks to
                            // 74,000 ms.
                            int currentPosition = (totalDuration / 100) * ((SeekBar)view).getProgress();
                            mMediaPlayer.seekTo(currentPosition);
                            currentTimeText.setText(formatTime(mMediaPlayer.getCurrentPosition()));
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
        // Leaving the screen cancels a pending auto-play timer. If audio is playing, it also
        // resets the player the way a finished track would, but without advancing selectedItem.
        cancelTimer();
        if(mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            onPlaybackComplete(mMediaPlayer);
        }
    }

    /**
     * Called for auto-play. It needs mMediaPlayer to be created and prepared before the call. It
     * flips isPlay instead of setting it, so isPlay must be false on entry for the icon and the
     * flag to agree.
     */
    public static void startPlayback() {
        isPlay = !isPlay;
        if(playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mMediaPlayer.start();
        updateProgress();
        if(mMediaPlayer != null) {
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        if(startCountDownTimer != null) {
            startCountDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds. The hours part appears only when
     * it is nonzero, and seconds under 10 get a 0 prefix. For example, 65,000 ms gives no hours,
     * minutes 1 and seconds 05, while 3,725,000 ms gives 1, 2 and 05.
     */
    public static String formatTime(long millis) {
        String output;
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        output = AppUtils.concat(hours > 0 ? AppUtils.intWithSuffix(hours, ":") : "", minutes, ":", AppUtils.intWithPrefix(seconds < 10 ? "0" : "", seconds));
        return output;
    }

    /**
     * Loads and prepares the URL synchronously, then resets the bar. setDataSource needs the idle
     * state that reset() in onPlaybackComplete leaves the player in. Any exception is only
     * printed.
     */
    public static void prepareMedia(){
        try {
            mMediaPlayer.setDataSource(AudioUrl);
            mMediaPlayer.prepare();
            // Cleared only after prepare succeeds, so a failed load leaves the player marked idle
            // and the next click tries the load again.
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to idle and drops its loaded source. playerIdle records that
        // prepareMedia must run before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending update ends the progress loop, so the bar and label reset below are
        // not overwritten.
        mHandler.removeCallbacks(mUpdateTimeTask);
        isPlay = false;
        if(playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");  //reset current time
    }

    /**
     * Sets the bar to the played share and reposts mUpdateTimeTask after 150 ms. The loop ends by
     * itself once the player stops playing. For example, 30,000 of 120,000 ms gives 0.25 × 100 =
     * 25.
     */
    public static void updateProgress() {
        if(mMediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mMediaPlayer.getCurrentPosition() / mMediaPlayer.getDuration()) * 100));
            mHandler.postDelayed(mUpdateTimeTask, 150);
        }
    }

    /**
     * Each run reposts itself through updateProgress before refreshing the time label. This way
     * the label follows playback about every 150 ms, and the last run after a stop still writes
     * the final position.
     */
    public static final Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();  //update progress
            long currentDuration = mMediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentDuration));  //Set Current Time
        }
    };

    /**
     * Returns true only when the active network reports the validated capability. Null
     * capabilities give false, and any exception is printed and also yields false.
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

}
