/*
 * Shows one verse with its Sanskrit text, a translation in the saved language and a small audio
 * player that streams the verse recording from audioUrl. All player state sits in static fields
 * shared by the static helpers and by timers: mediaPlayer, playerIdle, playing and the views.
 * onCreateView either starts a two-second ChapterSixLateAutoPlayTimer when no player exists yet,
 * or prepares the existing one and may auto-play. updateProgress and progressUpdater reschedule
 * each other every 150 ms while audio plays. onPlaybackComplete resets the player, so the next
 * start must go through prepareAudio.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

@SuppressLint("StaticFieldLeak")
public class VersePlayerFragment82 extends Fragment {
    /**
     * These static views are reassigned on each onCreateView, so the static helpers act on the
     * most recently inflated layout.
     */
    public static TextView currentTimeText;
    public static TextView totalDurationText;
    /**
     * Only looked up in portrait; in landscape it keeps its earlier value or stays null, which is
     * why each use checks orientation or null first.
     */
    public static TextView playHintText;
    public static SeekBar seekBar;
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player. A reset player has no data source, so
     * the next play must call prepareAudio first, and seeking is ignored until then.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    public static String audioUrl;
    public static SharedPreferences preferences;
    public View rootView;
    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout backgroundLayout;
    public ConstraintLayout playVerseLayout;
    public int orientation;
    /**
     * Flipped by the play button and by autoPlay, and cleared by onPlaybackComplete; it decides
     * whether the button shows the pause or the play icon.
     */
    public static boolean playing = false;
    /**
     * Holds the pending auto-play timer so that onPause can cancel it.
     */
    public static CountDownTimer countDownTimer = null;
    // Refreshes the seek bar and the elapsed time while audio plays.
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress posts this runnable again while audio plays, so the pair loops every
            // 150 ms until the player stops or the callbacks are removed.
            updateProgress();
            long position = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(position));
        }
    };

    @Override
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container,
                false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playHintText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout =
                rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout =
                rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout =
                rootView.findViewById(R.id.chaptersFragmentLayout);

        // Kept in a static field so the static helpers and the auto-play timers can read
        // IsAutoPlay from the same preferences.
        preferences = requireContext().getSharedPreferences(
                "com.example.bhagavadgita", Context.MODE_PRIVATE);
        int isSelectedBackground = preferences.getInt("Background",
                1);
        boolean setNightMode =
                preferences.getBoolean("IsNightMode",
                        false);

        // Night mode overrides the chosen background. Any Background value other than 1, 2 or 3
        // falls through to the fourth theme.
        if (setNightMode) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (isSelectedBackground == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (isSelectedBackground == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (isSelectedBackground == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar holds a percentage from 0 to 100, which updateProgress and the touch listener
        // map onto the track length.
        seekBar.setMax(100);

        // Portrait strings split the two lines with a newline, while the landscape versions join
        // them with a space to fit the wider text view.
        String verse_82 = "ārurukṣhor muner yogaṁ karma kāraṇam uchyate\nyogārūḍhasya tasyaiva śhamaḥ kāraṇam uchyate";
        String verse_82_landscape = "ārurukṣhor muner yogaṁ karma kāraṇam uchyate yogārūḍhasya tasyaiva śhamaḥ kāraṇam uchyate";
        String shring_82 = "आरुरुक्षोर्मुनेर्योगं कर्म कारणमुच्यते |\nयोगारूढस्य तस्यैव शम: कारणमुच्यते ||३||";
        String shring_82_landscape = "आरुरुक्षोर्मुनेर्योगं कर्म कारणमुच्यते | योगारूढस्य तस्यैव शम: कारणमुच्यते ||३||";
        String meaning_82 = "To the soul who is aspiring for perfection in Yog, work without attachment is said to be the means; to the sage who is already elevated in Yog, tranquility in meditation is said to be the means.";
        String meaning_82_hindi = "जो अष्टांग योग में एक नौसिखिया है, उसके लिए कर्म को साधन कहा जाता है, और जो पहले से ही योग प्राप्त कर चुका है, उसके लिए सभी भौतिक कर्मों के शमन को साधन कहा जाता है।";
        String meaning_82_marathi = "जो अष्टांगयोगामध्ये नवसाधक आहे, त्याच्यासाठी कर्म हे साधन असल्याचे म्हटले जाते आणि ज्याने पूर्वीच योग साध्य केला आहे त्याच्यासाठी सर्व भौतिक क्रियांचे शमन हे साधन असल्याचे म्हटले जाते.";
        // Set before any player is created, because the timer, the play button and prepareAudio
        // all read it.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT" +
                ".appspot" +
                ".com/o/ChapterSix%2F3.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        int getLanguage =
                preferences.getInt("SelectLanguage", 1);

        // SelectLanguage 1 and 2 show the Devanagari text with the Hindi or Marathi meaning, and 1
        // is the default when nothing is saved. Any other value shows the transliteration and the
        // English meaning.
        if (getLanguage == 1 || getLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText(shring_82_landscape);
            } else {
                sanskritText.setText(shring_82);
            }
            if (getLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playHintText.setText("इस श्लोक को सुनें");
                }
                englishText.setText(meaning_82_hindi);
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playHintText.setText("हा श्लोक ऐका");
                }
                englishText.setText(meaning_82_marathi);
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText(verse_82_landscape);
            } else {
                sanskritText.setText(verse_82);
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playHintText.setText("Play This Verse");
            }
            englishText.setText(meaning_82);
        }
        // With no player yet, creation is left to a timer that finishes after 2000 ms, ticking
        // every 500 ms.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSixLateAutoPlayTimer(this,
                    2000, 500);
            countDownTimer.start();
        }
        // An existing player is loaded through prepareAudio. Auto-play then needs IsAutoPlay
        // (default true) and ChapterSixActivity.currentVerse equal to 3.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (autoPlay && ChapterSixActivity.currentVerse == 3) {
                autoPlay();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a validated network, the click only shows a message in the saved
                // language. Player and play state stay untouched unless a playing verse is paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // playing is flipped before the player exists so the icon below can follow it;
                    // if creation fails, it is flipped back and the click has no effect.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(),
                                Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // MediaPlayer.create returns null when the stream cannot be opened, so the
                    // toggle is undone and nothing else changes.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playHintText != null) {
                            playHintText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playHintText != null) {
                            playHintText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing removes the pending progress update so the bar freezes in place.
                    // Starting begins the updateProgress loop again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion selectedItem moves on by one, then onPlaybackComplete
                        // resets the player and the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The message follows SelectLanguage: 1 gives Hindi, 2 gives Marathi, and
                    // anything else gives English.
                    int getLanguage =
                            preferences.getInt(
                                    "SelectLanguage", 1);

                    if (getLanguage == 1) {
                        showMessage(VersePlayerFragment82.this,
                                "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (getLanguage == 2) {
                        showMessage(VersePlayerFragment82.this,
                                "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment82.this,
                                "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while there is no player or it has been reset, since a reset
                // player has no track to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar runs from 0 to 100, so seek to that share of the track.
                    SeekBar seekBars = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBars.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer math: a 185000 ms track gives 1850 ms per step, so progress
                            // 40 seeks to 74000 ms. Any remainder of the duration below 100 ms is
                            // dropped.
                            int playPosition =
                                    (mediaPlayer.getDuration() / 100) * seekBars.getProgress();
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

    // Cancels the pending timer and stops audio that is still playing.
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // onPlaybackComplete resets the player and returns the button, hint and bar to their
            // idle look. Unlike the completion listener, this path does not advance selectedItem.
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts the player without a click. mediaPlayer must already be set and prepared, because
     * start() runs before any null check. Like the click path, it flips playing rather than
     * setting it, and it installs the same completion listener.
     */
    public static void autoPlay() {
        playing = !playing;
        if (playHintText != null) {
            playHintText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, adds an hour field only when hours are
     * nonzero, and prefixes a 0 to seconds below 10. For example, 3725000 ms gives 1 hour, 2
     * minutes and 5 seconds, and 65000 ms gives 1 minute and 05 seconds.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The cast binds before the division, which is fine because the remainder stays below
        // 3600000 and fits in an int.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":",
                AppUtils.textWithNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Points the player at audioUrl and prepares it, then resets the bar. prepare() is
     * synchronous. Failures are only printed, leaving the player unprepared.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Reached only when prepare succeeded, so a failure leaves playerIdle set and the next
            // play attempts preparation again.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the given player to its idle state and restores the idle controls. The player object
     * itself is kept, so the next play takes the prepareAudio path instead of creating a new
     * player.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer1) {
        mediaPlayer1.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playHintText != null) {
            playHintText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Acts only while audio plays. It writes the position as a percentage of the duration and
     * schedules progressUpdater for 150 ms later, which calls back here. Once playback stops, the
     * chain ends on its own. For example, 30000 of 120000 ms gives 25; the float division keeps
     * the result from truncating to 0.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            long currentPosition = mediaPlayer.getCurrentPosition();
            long totalDuration = mediaPlayer.getDuration();
            int progressPercentage =
                    (int) ((float) currentPosition / totalDuration * 100);
            seekBar.setProgress(progressPercentage);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports validated internet access. With no active
     * network the capabilities are null, so the result is false; any exception, such as from a
     * null context, also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Shows a short Snackbar through AppUtils on the fragment's rootView, so onCreateView must
     * already have run.
     */
    public static void showMessage(VersePlayerFragment82 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView,
                R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
