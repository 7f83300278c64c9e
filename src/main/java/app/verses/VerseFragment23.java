/*
 * Shows one fixed verse with a streaming audio player. The verse text depends on the
 * SelectLanguage preference and the screen orientation. onCreateView inflates the layout, rebinds
 * the shared static views and applies the background from preferences. It then either starts
 * AutoPlayTimer7 when no player exists or reloads the existing one and may auto-play. A click
 * toggles playback, and updateProgress and progressUpdater repost each other every 150 ms to move
 * the seek bar. Completion and onPause reset the player to idle, and playerIdle makes the next
 * click reload audioUrl through prepareMedia.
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

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Player views, player, timer and flags are static and shared by every instance; each call to onCreateView
 * overwrites the views with the newest layout's, so the static methods below always act on the
 * last inflated screen.
 */
public class VerseFragment23 extends Fragment {
    public View rootViewFragment;
    public TextView mantraTextSanskrit;
    public TextView mantraTextEnglish;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True from resetPlayer until prepareMedia succeeds; while it is true, seeking is ignored and
     * a click reloads the source first.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public final static Handler handler = new Handler();
    public ConstraintLayout llPlayVerse;
    public ConstraintLayout mainFragmentLayout;
    /**
     * Intended state that drives the button icon; it is toggled, not read back from the player.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer autoPlayTimer = null;
    public int orientation;

    /**
     * Snackbar shown through AppUtils on this instance's root view, at short length.
     */
    public static void showMessage(VerseFragment23 activity, String message) {
        AppUtils.showMessage(activity.rootViewFragment, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootViewFragment = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the shown fragment in MainActivity and hides the chapter list when a daily verse
        // is being shown.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        mantraTextSanskrit = rootViewFragment.findViewById(R.id.sanskritVerseText);
        mantraTextEnglish = rootViewFragment.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // playTextView is rebound only in portrait, so in landscape the static keeps a view from
        // an earlier portrait layout or stays null, hence the null checks before later uses.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootViewFragment.findViewById(R.id.playTextView);
        }

        currentTimeTextView = rootViewFragment.findViewById(R.id.currentTime);
        totalDurationTextView = rootViewFragment.findViewById(R.id.totalDuration);
        seekBar = rootViewFragment.findViewById(R.id.playSeekBar);
        playButton = rootViewFragment.findViewById(R.id.playVerseButton);
        llPlayVerse = rootViewFragment.findViewById(R.id.playVerseLayout);
        llPlayVerse = rootViewFragment.findViewById(R.id.playVerseLayout);
        mainFragmentLayout = rootViewFragment.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the theme; Background values 1 to 3 pick their own drawable and
        // colour, and any other value gets the fourth.
        int background = preferences.getInt("Background", 1);
        Boolean isNightModeEnabled = preferences.getBoolean("IsNightMode", false);
        if (isNightModeEnabled) {
            mainFragmentLayout.setBackgroundResource(R.drawable.back_5);
            llPlayVerse.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                mainFragmentLayout.setBackgroundResource(R.drawable.back_1);
                llPlayVerse.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                mainFragmentLayout.setBackgroundResource(R.drawable.back_2);
                llPlayVerse.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                mainFragmentLayout.setBackgroundResource(R.drawable.back_3);
                llPlayVerse.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                mainFragmentLayout.setBackgroundResource(R.drawable.back_4);
                llPlayVerse.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is a percentage; updateProgress and the seek listener both use this 0 to 100
        // scale.
        seekBar.setMax(100); // SeekBar max value
        // Reassigned on every view creation; MediaPlayer.create and prepareMedia both read it.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F77.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse and differ only in translation and play label;
        // any other value gets the transliteration and the English text.
        int languageSelected = preferences.getInt("SelectLanguage", 1);
        if (languageSelected == 1 || languageSelected == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mantraTextSanskrit.setText("तच्च संस्मृत्य संस्मृत्य रूपमत्यद्भुतं हरे: | विस्मयो मे महानराजन्हृष्यामि च पुन: पुन: ||७७||");
            } else {
                mantraTextSanskrit.setText("तच्च संस्मृत्य संस्मृत्य रूपमत्यद्भुतं हरे: |\n" +
                        "विस्मयो मे महानराजन्हृष्यामि च पुन: पुन: ||७७||"
                );
            }

            if (languageSelected == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("इस श्लोक को सुनें");
                mantraTextEnglish.setText("हे राजन ! भगवान कृष्ण के अद्भुत रूप को याद करके मैं अधिक से अधिक विस्मयकारी हो रहा हूं और बार-बार आनन्दित हो रहा हूं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
                mantraTextEnglish.setText("हे राजन ! भगवान श्रीकृष्णांचे अद्भुत रूप स्मरण केल्याने मी अधिकाधिक विस्मयकारी होत आहे आणि मला पुनः पुन्हा हर्ष होत आहे. ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mantraTextSanskrit.setText("tach cha sansmṛitya saṁsmṛitya rūpam aty-adbhutaṁ hareḥ vismayo ye mahān rājan hṛiṣhyāmi cha punaḥ punaḥ");
            } else {
                playTextView.setText("Play This Verse");
                mantraTextSanskrit.setText("tach cha sansmṛitya saṁsmṛitya rūpam aty-adbhutaṁ hareḥ\n" +
                        "vismayo ye mahān rājan hṛiṣhyāmi cha punaḥ punaḥ"
                );
            }
            mantraTextEnglish.setText("And remembering that most astonishing and wonderful cosmic form of Lord Krishna, great is my astonishment, and I am thrilled with joy over and over again.");
        }

        // Only a fresh start with no player gets the timer: a 2,000 ms countdown with 500 ms
        // ticks, handed this fragment.
        if (mediaPlayer == null) {
            /* auto play timer*/
            autoPlayTimer = new AutoPlayTimer7(this,
                    2000,
                    500); // in 2 sec duration ,call of time after every 500 mSec
            autoPlayTimer.start();
        }

        // An existing player is reloaded through prepareMedia, whose failures are only logged. It
        // then auto-plays when IsAutoPlay is on (default true) and
        // ChapterEighteenActivity.globalVerse is 77.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationTextView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 77) startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline clicks still work while audio is playing, so the user can pause without
                // a network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player exists; if create returns null, it is
                    // flipped back so the icon and the flag stay unchanged.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));

                    } else if (playerIdle) prepareMedia();

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationTextView.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows the toggled flag, while the start or pause below follows
                    // the player's own isPlaying.
                    if (isPlaying) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);

                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending progressUpdater so the seek bar stops; starting
                    // begins the updateProgress loop.
                    if (mediaPlayer.isPlaying()) {
                        // pause the media
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // start the media
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // reset the player when playback completes
                    if (mediaPlayer != null) {
                        // The listener is set again on every click; on completion it advances
                        // MainActivity.selectedItem and returns the player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Any SelectLanguage value other than 1 or 2 falls through to the third
                    // message.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    String toastMessage;
                    if (selectedLanguage == 1)
                        toastMessage = "कृपया इंटरनेट से कनेक्ट करें";
                    else if (selectedLanguage == 2)
                        toastMessage = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    else
                        toastMessage = "Please Connect to Internet..";
                    showMessage(VerseFragment23.this, toastMessage);
                }
            }
        });

        // update the current time
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Seeking needs a loaded player; after resetPlayer the idle player has no source
                // until the next click.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Dividing by 100 first loses the remainder: a 45,678 ms track at
                            // progress 50 seeks to 456 * 50 = 22,800 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeTextView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch unconsumed, so the SeekBar still handles the
                // drag itself.
                return false;
            }
        });
        return rootViewFragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending auto-play from firing after the fragment leaves; a playing player is
        // reset, so the next play must reload it.
        cancelAutoPlayTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Needs a non-null, prepared mediaPlayer, because start is called before the null check below.
     * It toggles isPlaying rather than setting it, so it assumes the flag was false.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    /**
     * The timer exists only if onCreateView found no player, hence the null check.
     */
    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null)
            autoPlayTimer.cancel();
    }

    /**
     * Does nothing unless audio is playing; the progress loop ends by itself because
     * updateProgress only reposts while playing.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Each run reposts itself through updateProgress, then shows the current position, so the
     * label and the bar refresh about every 150 ms.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long startTime = mediaPlayer.getCurrentPosition();
            currentTimeTextView.setText(formatTime(startTime));
        }
    };

    public static String formatTime(long milliseconds) {
        // Example with 3,725,000 ms: 1 hour, the remainder 125,000 gives 2 minutes, and 5,000
        // gives 5 seconds.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Hours are added only when above zero; seconds get a leading "0" below 10, and minutes
        // are never padded.
        return AppUtils.concat(hours > 0 ? AppUtils.numberAndText(hours, ":") : "", minutes, ":", AppUtils.textAndNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Loads and prepares audioUrl synchronously on the calling thread. playerIdle clears only when
     * both calls succeed; any exception is only printed and leaves the flags as they were.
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
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeTextView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast avoids integer division: 12,000 ms of 48,000 ms gives 25.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progress);
            // Reposted only while playing, so the loop stops once playback pauses or ends.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Gives true only when the active network reports NET_CAPABILITY_VALIDATED. Any exception,
     * such as one from a null context, is printed and gives false.
     */
    public boolean isNetworkAvailable(final Context context) {
        boolean result = false;
        try {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
