/*
 * Shows one verse in the stored language and script, themes the screen from stored preferences,
 * and plays that verse's streamed audio through one static MediaPlayer. onCreateView binds views
 * into static fields and sets the texts. It then either starts an auto-play timer when no player
 * exists, or re-prepares the existing player and plays it when auto-play is on and the activity's
 * current verse is 14. The play button, seek bar, progress runnable and completion handler all
 * share the same static player, flags and views, so a change made by one is seen by the others.
 * onPlaybackComplete resets the player and marks it idle, after which prepareMedia must run before
 * it can start again.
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

import app.common.util.helpers.AppUtils;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment53 extends Fragment {
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, durationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    public View rootView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete after the player is reset; the click handler re-prepares the
     * player when it is set, and the seek bar ignores touches while it is set.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Posted by updateProgress while audio plays; each run refreshes the bar, which posts the next
     * run 150 ms later, then shows the elapsed time. Removing it from handler ends the loop.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Toggled by the button and playVerse rather than read from the player; it only picks the icon
     * and caption, while start or pause is decided by mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * The snackbar is anchored through AppUtils on the view with id chaptersFragmentLayout inside
     * this fragment's inflated view, so rootView must already be set.
     */
    public static void showSnackbar(ChapterVersesFragment53 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play caption is looked up only outside landscape, so later code guards it with a
        // null check or the same orientation test.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the stored background. Values 1, 2 and 3 pick their own drawable
        // and player color, and any other value falls through to the fourth set; for example
        // Background 7 with night mode off gives back_4.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress runs from 0 to 100 as a percentage of the track, which both updateProgress and
        // the seek listener assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterFifteen%2F14.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in caption and translation;
        // any other value shows the transliterated verse with English text. Landscape keeps the
        // verse on one line, portrait splits it with a newline.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("अहं वैश्वानरो भूत्वा प्राणिनां देहमाश्रित: | प्राणापानसमायुक्त: पचाम्यन्नं चतुर्विधम् ||१४||");
            else
                sanskritText.setText("अहं वैश्वानरो भूत्वा प्राणिनां देहमाश्रित: |\nप्राणापानसमायुक्त: पचाम्यन्नं चतुर्विधम् ||१४||");
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishText.setText("मैं सभी जीवित प्राणियों के शरीर में पेट की अग्नि हूं और मैं चार प्रकार के भोजन को पचाने के लिए प्राण और अपान वायु से संयोग करता हूं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishText.setText("सर्व प्राणिमात्रांच्या देहामधील जठराग्नी मी आहे आणि चार प्रकारच्या अन्नाचे पचन करण्याकरिता मी प्राण व अपान वायूशी संयोग साधतो. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("aha\u1e41 vai\u015bhv\u0101naro bh\u016btv\u0101 pr\u0101\u1e47in\u0101\u1e41 deham \u0101\u015bhrita\u1e25 pr\u0101\u1e47\u0101p\u0101na-sam\u0101yukta\u1e25 pach\u0101my anna\u1e41 chatur-vidham");
            else
                sanskritText.setText("aha\u1e41 vai\u015bhv\u0101naro bh\u016btv\u0101 pr\u0101\u1e47in\u0101\u1e41 deham \u0101\u015bhrita\u1e25\npr\u0101\u1e47\u0101p\u0101na-sam\u0101yukta\u1e25 pach\u0101my anna\u1e41 chatur-vidham");
            englishText.setText("It is I who take the form of the fire of digestion in the stomachs of all living beings, and combine with the incoming and outgoing breaths, to digest and assimilate the four kinds of foods.");
        }
        // With no player yet, a ChapterFifteenVerse14AutoPlayTimer of 2000 ms with 500 ms ticks is
        // started; onPause cancels it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFifteenVerse14AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player is given its data source again and prepared before its duration is
        // read; auto-play defaults to on and fires only for verse 14.
        if (mediaPlayer != null) {
            prepareMedia();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFifteenActivity.currentVerse == 14) {
                playVerse();
            }

        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks go ahead when a network with internet capability is present, or when
                // audio is already playing so it can still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back if MediaPlayer.create returned
                    // null, so a failed create leaves the icon state unchanged.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state decides between pause and start; pausing removes the
                    // pending progress run so the bar stays where it stopped, and starting begins
                    // the progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // On completion the selected item in MainActivity is advanced by one, then the
                    // player is reset and the controls return to their play state.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                } else {
                    // The offline message follows the same language setting as the texts, with
                    // English for any value other than 1 or 2.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1)
                        showSnackbar(ChapterVersesFragment53.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showSnackbar(ChapterVersesFragment53.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showSnackbar(ChapterVersesFragment53.this, "Please Connect to Internet..");

                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Handle SeekBar touch events
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a duration of 200000 ms gives 2000 ms per step, so progress
                            // 37 seeks to 74000 ms. Integer division drops the remainder, so
                            // 199999 ms gives 1999 per step and progress 100 seeks to 199900 ms.
                            int totalDuration = mediaPlayer.getDuration();
                            int positionPerProgress = totalDuration / 100;
                            int newPosition = seekBar.getProgress() * positionPerProgress;
                            mediaPlayer.seekTo(newPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false passes the event on to the SeekBar so its thumb still moves. The
                // seek above runs after that, so the progress it reads is the value after this
                // event.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels a pending auto-play timer and, if audio is playing, treats it
        // as finished, so the player is reset and the next play prepares it again.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts a player that must already be prepared and non-null, shows the pause icon and begins
     * the progress loop; it toggles isPlaying, so isPlaying must be false on entry for the icon
     * and flag to match.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });


    }

    public static void cancelTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * The hours part is included only when it is nonzero, seconds get a "0" prefix below 10, and
     * minutes are not padded. Example: 3725000 ms gives hours 1, minutes 2, seconds 5; 65000 ms
     * gives an empty hours part, minutes 1, seconds 5.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return AppUtils.joinParts(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":", AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * MediaPlayer.prepare is synchronous, so this waits on the calling thread until the stream is
     * ready. Any exception is printed and swallowed, which leaves playerIdle unchanged.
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        // Reset returns the player to its idle state, which is why prepareMedia must set the data
        // source again before the next start.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The elapsed label is set to a fixed "0:00" rather than through formatTime.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int totalDuration = mediaPlayer.getDuration();
            // The cast to float keeps the fraction: position 45000 of 180000 ms gives 0.25, so
            // progress 25, where integer division would give 0.
            int progress = (int) (((float) currentPosition / totalDuration) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150); // Update every 150 milliseconds
        }
    }

    /**
     * Reports true only when the active network lists the internet capability; any exception
     * during the lookup leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }
}
