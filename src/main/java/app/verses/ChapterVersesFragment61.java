/*
 * Displays one verse, with its Sanskrit text and a meaning in the chosen language, next to a
 * player that streams the verse's audio from audioUrl. onCreateView binds the views, applies the
 * saved theme and sets the texts. It then either starts a countdown timer, when no player exists
 * yet, or prepares the existing player and may auto-play it. The player, its flags and the player
 * views are static, so the static methods can drive them without a fragment instance. A tap on the
 * play button toggles playback, progressRunnable polls the position, and completion or onPause
 * resets the player to idle so that the next play goes through prepareMedia.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import app.common.util.helpers.AppUtils;
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class ChapterVersesFragment61 extends Fragment {
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer once the player has been reset; while it is true, seeks are ignored and
     * the next tap must call prepareMedia to load the source again before starting.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playLabelView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static final Handler handler = new Handler();
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;
    /**
     * One tick of the progress loop: updateProgress moves the bar and re-posts this runnable every
     * 150 ms while audio plays, and each tick also refreshes the elapsed-time label.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Tracks which icon the button shows; each accepted tap flips it, and resetPlayer clears it
     * when playback ends or the fragment pauses.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Shows a short snackbar through AppUtils, anchored to this fragment's root view and chapters
     * layout.
     */
    public static void showMessage(ChapterVersesFragment61 chapterVersesFragment, String string) {
        AppUtils.showSnackbar(chapterVersesFragment.rootView,
                R.id.chaptersFragmentLayout, string, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // Hides the activity's chapter list only when the activity is in its today's-verse mode.
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The label is looked up only outside landscape, so every later use of it checks either
        // the orientation or null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) playLabelView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",
                Context.MODE_PRIVATE);
        int backColor = preferences.getInt("Background", 1);
        // Night mode overrides the saved background choice; otherwise values 1 to 3 pick their own
        // drawable and player colour, and any other value, including a missing one once past the
        // default of 1, falls back to the fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backColor == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backColor == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backColor == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // A maximum of 100 makes the bar's progress a percentage of the track, which both
        // updateProgress and the seek code depend on.
        seekBar.setMax(100);

        String verseSanskrit, verseEnglishMeaning;
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-bucket.example/o/ChapterNine%2F10.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Values 1 and 2 share the Devanagari verse and each picks its own label and meaning,
        // while every other value uses the transliterated verse with the English label and
        // meaning. Portrait text breaks the verse into two lines with a newline.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                verseSanskrit = "मयाध्यक्षेण प्रकृति: सूयते सचराचरम् | हेतुनानेन कौन्तेय जगद्विपरिवर्तते ||१०||";
            else
                verseSanskrit = "मयाध्यक्षेण प्रकृति: सूयते सचराचरम् |\nहेतुनानेन कौन्तेय जगद्विपरिवर्तते ||१०||";
            sanskritText.setText(verseSanskrit);
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabelView.setText("इस श्लोक को सुनें");
                verseEnglishMeaning = "हे कौन्तेय! यह भौतिक प्रकृति, जो मेरी कई शक्तियों में से एक है, मेरी अध्यक्षता में काम करती है और सभी जीवित प्राणियों की निर्मिती करता है। उसके नियंत्रण में ही यह सृष्टि अक्सर बनाई और नष्ट की जाती है।";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playLabelView.setText("हा श्लोक ऐका");
                verseEnglishMeaning = "हे कौंतेया ! माझ्या अनेक शक्तींपैकी एक असणारी ही भौतिक प्रकृती माझ्या अध्यक्षतेखाली कार्य करीत सर्व चराचर प्राण्यांची निर्मिती करते. तिच्या नियंत्रणाखालीच या सृष्टीची वारंवार उत्पत्ती आणि संहार होतो.";
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                verseSanskrit = "mayādhyakṣheṇa prakṛitiḥ sūyate sa-charācharam hetunānena kaunteya jagad viparivartate";
            else
                verseSanskrit = "mayādhyakṣheṇa prakṛitiḥ sūyate sa-charācharam\nhetunānena kaunteya jagad viparivartate";
            sanskritText.setText(verseSanskrit);
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabelView.setText("Play This Verse");
            verseEnglishMeaning = "Working under My direction, this material energy brings into being all animate and inanimate forms, O son of Kunti. For this reason, the material world undergoes the changes (of creation, maintenance, and dissolution).";
        }
        englishText.setText(verseEnglishMeaning);
        // With no player yet, a timer of 2000 ms with 500 ms ticks is started and kept in
        // countDownTimer so that onPause can cancel it.
        if (mediaPlayer == null)
            countDownTimer = new ChapterNineVerseTenTimer(this, 2000, 500).start();
        // A player left from an earlier view is reloaded and its duration shown; it starts on its
        // own only when auto-play is on, which is the default, and the activity's current page is
        // 10.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)
                    && ChapterNineActivity.currentPage == 10)
                autoPlay();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio is streamed from audioUrl, so playback is attempted only on a validated
                // network, though a playing verse can still be paused. Otherwise a message is shown
                // in the selected language.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back if MediaPlayer.create returns
                    // null, so the icon is never switched for a player that failed to load.
                    playing = !playing;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareMedia();
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playLabelView != null) playLabelView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabelView != null) playLabelView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not the flag, decides whether to pause or start.
                    // Pausing removes the pending tick so that the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every tap. On completion it advances
                        // MainActivity.selectedItem and resets the player, which returns the
                        // button to play.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1)
                        showMessage(ChapterVersesFragment61.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectedLanguage == 2)
                        showMessage(ChapterVersesFragment61.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment61.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A reset player cannot seek, so touches are ignored until prepareMedia has run
                // again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, so a track of
                            // 125999 ms at progress 50 seeks to 1259 * 50 = 62950 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch unconsumed, so the SeekBar still handles the
                // drag itself.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown timer, and if audio is playing, resets the player so that nothing
        // keeps playing after the fragment leaves the screen.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) resetPlayer(mediaPlayer);
    }

    /**
     * Starts the existing player as if the button had been tapped, so it expects mediaPlayer to be
     * non-null and already prepared by the caller.
     */
    public static void autoPlay() {
        playing = !playing;
        if (playLabelView != null) playLabelView.setVisibility(View.INVISIBLE);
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
     * Does nothing when no timer has been started.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Splits milliseconds into parts: 3725000 gives 1 hour, a remainder of 125000, 2 minutes and 5
     * seconds. Seconds under 10 get a leading "0", minutes are never padded, and the hour part is
     * added only when it is above zero.
     */
    public static String formatTime(long mls) {
        int hours = (int) (mls / 3600000L);
        long mins = mls % 3600000L;
        int minutes = (int) mins / 60000;
        int seconds = (int) (mins % 60000L / 1000L);
        return AppUtils.concat(hours > 0 ? AppUtils.appendToNumber(hours, ":") : "", minutes, ":",
                AppUtils.appendNumber(seconds >= 10 ? "" : "0", seconds));
    }

    /**
     * Reloads audioUrl synchronously into the reset player and clears the idle flag only if
     * prepare succeeds; any failure is printed and leaves playerIdle as it was.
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
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playLabelView != null) playLabelView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Does nothing when paused, which ends the 150 ms loop. The float cast keeps the ratio from
     * being cut to zero, so 30000 of 120000 ms gives progress 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() /
                    mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Returns true only when the active network reports the validated capability. No active
     * network gives null capabilities and so false, and any exception also ends in false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return (networkCapabilities != null && networkCapabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
