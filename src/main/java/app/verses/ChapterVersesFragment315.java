/*
 * Shows one verse with its translation and streams the verse audio through a single static
 * MediaPlayer shared by all instances of this fragment. onCreateView binds the views into static
 * fields, picks the background and texts from preferences and orientation, and wires the play
 * button and seek bar. While audio plays, updateProgress and progressUpdater reschedule each other
 * every 150 ms to move the bar and clock. resetPlayback returns the player to the idle state on
 * completion or in onPause, and prepareMedia must then load the source again before the next
 * start. When no player exists yet a countdown timer is started instead, and onPause cancels it
 * through cancelTimer.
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

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.common.ui.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment315 extends Fragment {

    /**
     * One main-thread Handler shared by every instance; it runs progressUpdater and is where
     * pending progress updates are removed.
     */
    public static final Handler handler = new Handler();

    /**
     * Stays null until the first successful create on a play click, then outlives any single
     * fragment view, so later onCreateView calls find it already set.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayback and cleared by prepareMedia; it marks that the player must get its data
     * source and be prepared again before start.
     */
    private static boolean playerIdle = false;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;

    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;

    public static String audioUrl;

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Reassigned on each onCreateView; the static methods read it without a Context.
     */
    public static SharedPreferences preferences;

    // the attributes for the layouts
    public ConstraintLayout backgroundLayout;

    /**
     * Pairs with updateProgress: updateProgress posts this runnable, and it calls updateProgress
     * again, so the loop continues only while the player reports playing. It requires mediaPlayer
     * to be non-null when it runs.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // update the current position of the audio file
            long totalDurationInMillis = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(totalDurationInMillis));
        }
    };

    /**
     * Toggled by the play button and startPlayback, and forced to false by resetPlayback; it
     * drives the play/pause icon, while pause versus start follows mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;

    public ConstraintLayout playVerseLayout;

    public int orientation;

    public View rootView;

    /**
     * Only created when no player exists yet at view creation; cancelTimer stops it in onPause.
     */
    public static CountDownTimer countDownTimer = null;

    public TextView sanskritVerseText, englishVerseText;

    /**
     * Passes the text to AppUtils with this fragment's root view and the layout id, using the
     * short Snackbar length.
     */
    public static void showMessage(ChapterVersesFragment315 chapterVersesFragment315, String internetConnectionError) {
        AppUtils.showMessage(chapterVersesFragment315.rootView,
                R.id.chaptersFragmentLayout, internetConnectionError, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // INVISIBLE hides the list but keeps its space in the layout.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // The play label is looked up only in portrait, so later code checks playTextView for null
        // before using it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);

        totalDurationView = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);

        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int background = preferences.getInt("Background", 1);

        // Night mode takes priority over the Background value; any Background value other than 1,
        // 2 or 3, such as 0 or 7, falls to the fourth drawable and player colour.
        if (preferences.getBoolean("IsNightMode", false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // With a maximum of 100, the bar's progress is a percentage of the track, which both
        // updateProgress and the seek listener assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterFourteen%2F2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 show the Devanagari verse and pick one of two translations; any other
        // value shows the transliteration and English text. Portrait inserts a line break between
        // the two half-lines.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("इदं ज्ञानमुपाश्रित्य मम साधर्म्यमागता: | सर्गेऽपि नोपजायन्ते प्रलये न व्यथन्ति च ||२||");
            } else
                sanskritVerseText.setText("इदं ज्ञानमुपाश्रित्य मम साधर्म्यमागता: |\nसर्गेऽपि नोपजायन्ते प्रलये न व्यथन्ति च ||२||");

            if (selectLanguage == 1) {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }

                englishVerseText.setText("इस ज्ञान में स्थिर होकर मनुष्य मेरे जैसा दिव्य स्वभाव प्राप्त कर सकता है। इस प्रकार स्थिर होकर मनुष्य सृष्टि के समय जन्म नहीं लेता है या प्रलय के समय व्यथित नहीं होते है।");

            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("या ज्ञानामध्ये स्थिर होऊन मनुष्य  माझ्या स्वतःसारख्या दिव्य स्वभावाची प्राप्ती करू शकतो. याप्रमाणे स्थिर झाल्यावर मनुष्य सृष्टीच्या वेळी जन्म घेत नाही किंवा प्रलयाच्या वेळी व्यथित होत नाही.");
            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("idaṁ jñānam upāśhritya mama sādharmyam āgatāḥ sarge ’pi nopajāyante pralaye na vyathanti cha");
            } else {
                sanskritVerseText.setText("idaṁ jñānam upāśhritya mama sādharmyam āgatāḥ\nsarge ’pi nopajāyante pralaye na vyathanti cha");
            }
            englishVerseText.setText("Those who take refuge in this wisdom will be united with me. They will not be reborn at the time of creation nor destroyed at the time of dissolution.");
        }

        // A null player means nothing has played yet, so the timer runs; an existing player is
        // reloaded below instead.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerChapter14Verse2(this, 2000, 500);
            countDownTimer.start();
        }

        // Autoplay needs both the IsAutoPlay preference, which is on by default, and
        // currentVerse equal to 2.
        if (mediaPlayer != null) {
            // The player may be idle after an earlier reset, so it is loaded again here before its
            // duration is shown.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterFourteenActivity.currentVerse == 2) {
                    startPlayback();
                }
            }

        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A playing player is let through without a network check so that pausing still
                // works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    isPlaying = !isPlaying;
                    // MediaPlayer.create returns an already prepared player, so only the idle case
                    // needs prepareMedia.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    // create returns null when the stream cannot be opened; the flag flipped above
                    // is flipped back so the icon state stays in step.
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

                    // Branches on the player's real state rather than isPlaying; pausing also
                    // removes the pending progress update so the loop stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on every click, replacing the earlier one;
                        // completion advances MainActivity.selectedItem by one and resets the
                        // player, which sets playerIdle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayback(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Same language values as the verse text: 1 and 2 get Devanagari messages,
                    // anything else English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment315.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment315.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment315.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // An idle player has no duration to seek into, so touches are ignored until
                // prepareMedia has run.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division comes first: a 183450 ms track gives 1834 ms per
                            // step, so progress 50 seeks to 91700 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, which is what moves its
                // progress before the posted seek runs.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        cancelTimer();

        // Only a playing player is reset; a paused one keeps its position and prepared state.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayback(mediaPlayer);
            }
        }
    }

    /**
     * Called from outside the click handler; it assumes mediaPlayer is already prepared and that
     * playButton is bound. It flips isPlaying rather than setting it, so it relies on the flag
     * being false beforehand.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            // Same completion handling as the play button: advance MainActivity.selectedItem, then
            // reset to idle.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayback(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Hours appear only when non-zero and minutes are not padded: 3725000 ms gives 1 h, 2 min, 5
     * s, so "1:2:05", and 65000 ms gives "1:05".
     */
    public static String formatTime(long duration) {
        int hour = (int) (duration / (60 * 60 * 1000));
        // The hour remainder is taken first so minutes stay within 0–59.
        int minutes = (int) (duration % (60 * 60 * 1000)) / (60 * 1000);
        int seconds = (int) ((duration % (60 * 60 * 1000)) % (60 * 1000)) / 1000;

        String minuteDisplay = "", secondDisplay;

        if (hour > 0) {
            minuteDisplay += hour + ":";
        }

        minuteDisplay += minutes + ":";

        // Seconds below ten get a leading zero so 5 s shows as ":05".
        if (seconds < 10) {
            minuteDisplay += "0";
        }

        secondDisplay = minuteDisplay + seconds;

        return secondDisplay;
    }

    /**
     * Loads audioUrl synchronously, then starts the bar from zero. Any failure is only printed, so
     * callers carry on with the player as it is.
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
    public static void resetPlayback(MediaPlayer mediaPlayer) {
        // reset puts the player in the idle state, keeping the object but dropping its source,
        // which is why playerIdle is set and prepareMedia is needed before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        // Stops the 150 ms loop; without this a queued update could run against the reset player.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches formatTime's output for zero, so the clock reads the same as at load.
        currentTimeView.setText("0:00");
    }

    /**
     * Does nothing when the player is paused or stopped, which is what ends the update loop
     * started by a play.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int totalDuration = mediaPlayer.getDuration();

            // calculate the progress as a percentage
            float progress = (float) currentPosition / totalDuration * 100;
            // Percent of the track, for example 45000 ms of 180000 ms gives 25, matching the bar's
            // maximum of 100.
            seekBar.setProgress((int) progress);
            int time = 150;
            // Schedules progressUpdater, which calls back into this method about every 150 ms
            // while playing.
            handler.postDelayed(progressUpdater, time);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetwork can be null, and then no capabilities are returned, which gives
            // false here.
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Requires the network to be validated, not just connected; any exception while
            // querying also yields false.
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
