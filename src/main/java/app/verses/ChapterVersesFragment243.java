/*
 * Shows one verse in the Devanagari script or in a Latin transliteration, with a meaning text
 * chosen by the saved language, and streams its audio through a single static MediaPlayer.
 * onCreateView binds the views, applies the saved background, fills in the texts and wires the
 * play button and seek bar. The player, its flags, the handler and the control views are static
 * and shared by the static helpers, so startPlayback, pausePlayback, playIfNotPlaying and
 * resetPlayer can run against the latest inflated layout. A 150 ms handler loop keeps the seek bar
 * and clock in step while audio plays. resetPlayer puts the player back to idle so that the next
 * play call prepares it again.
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

public class ChapterVersesFragment243 extends Fragment {
    public View rootView;

    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    
    public TextView sanskritVerseView;
    public TextView englishVerseView;

    /**
     * These views are static so the static player helpers can reach them, and each call to onCreateView
     * rebinds them to the newest inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, totalDurationView, currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    
    public static SharedPreferences pref;

    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayer and false by a successful prepareMedia; the play button uses it to
     * decide whether to reload the source, and the seek listener ignores touches while it is true.
     */
    private static boolean playerIdle = false;
    public static boolean isPlaying = false;  // Flag to track playing state
    public static final Handler handler = new Handler();

    /**
     * Each run moves the seek bar through updateProgress, which posts this runnable again only
     * while audio is playing, so the loop ends by itself once playback stops; then it writes the
     * current position to the clock.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        public void run() {
            updateProgress();

            // Update the time duration TextView, showing hours, minutes, and seconds if applicable
            long totalDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(totalDuration));
        }
    };
    /**
     * Holds the latest timer so cancelTimer can stop it from onPause; it stays null until a layout
     * is built while no player exists.
     */
    public static CountDownTimer countDownTimer = null;
    public int orientation;

    /**
     * Passes the fragment's root view and the chapters layout id on to AppUtils with a short
     * duration.
     */
    public static void showSnackbar(ChapterVersesFragment243 fragment, String s) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    /**
     * Runs each time the view is built and reassigns every static view reference except
     * playTextView in landscape, where that reference keeps its previous value, which may be null,
     * and is guarded by null checks below.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When the app is showing today's verse, the chapter list owned by MainActivity is hidden
        // behind this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        // Only portrait layouts bind playTextView, so the same orientation test guards every later
        // setText on it.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // The defaults used when a key is absent are: Background 1, IsNightMode false,
        // SelectLanguage 1 and IsAutoPlay true.
        pref = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = pref.getInt("Background", 1);
        boolean isNightMode = pref.getBoolean("IsNightMode", false);

        // Night mode takes priority over the chosen background, and any background value other
        // than 1, 2 or 3 uses the fourth style, including 0 and 4.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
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

        // The bar runs 0 to 100, so its progress is a percentage; updateProgress and the seek
        // listener both rely on this scale.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F65.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        String sanskritVerse;
        String englishMeaning;

        int language = pref.getInt("SelectLanguage", 1);

        // Languages 1 and 2 show the verse in Devanagari and differ only in the caption and
        // meaning text; every other value shows the transliteration with the English caption and
        // meaning.
        if (language == 1 || language == 2) {
            // Landscape keeps both half-verses on one line; portrait breaks them with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "मन्मना भव मद्भक्तो मद्याजी मां नमस्कुरु | मामेवैष्यसि सत्यं ते प्रतिजाने प्रियोऽसि मे ||६५||";
            } else {
                sanskritVerse = "मन्मना भव मद्भक्तो मद्याजी मां नमस्कुरु |\nमामेवैष्यसि सत्यं ते प्रतिजाने प्रियोऽसि मे ||६५||";
            }

            sanskritVerseView.setText(sanskritVerse);

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishMeaning = "हमेशा मेरा ध्यान करो, मेरे भक्त बनो, मेरी पूजा करो और मुझे नमस्कार करो। आप मुझे इस तरह अवश्य प्राप्त करेंगे। मैं आपको एक वचन के साथ यह बताता हूं, क्योंकि आप मेरे सबसे प्रिय मित्र हैं।";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishMeaning = "सदैव माझे चिंतन कर, माझा भक्त हो, माझे पूजन कर आणि मलाच नमस्कार कर. याप्रमाणे निश्चितपणे तू मला प्राप्त होशील.मी तुला हे प्रतिज्ञेने सांगतो, कारण तू माझा अत्यंत प्रिय सखा आहेस.";
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerse = "man-manā bhava mad-bhakto mad-yājī māṁ namaskuru" + " mām evaiṣhyasi satyaṁ te pratijāne priyo ‘si me";
            } else {
                sanskritVerse = "man-manā bhava mad-bhakto mad-yājī māṁ namaskuru\n" + "mām evaiṣhyasi satyaṁ te pratijāne priyo ‘si me";
            }

            sanskritVerseView.setText(sanskritVerse);

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishMeaning = "Always think of me, be devoted to me, worship me, and offer obeisance to me. Doing so, you will certainly come to me. This is my pledge to you, for you are very dear to me.";
        }

        englishVerseView.setText(englishMeaning);

        // A 2,000 ms timer ticking every 500 ms starts only while no player exists yet; onPause cancels
        // it through cancelTimer.
        if (mediaPlayer == null) {
            long totalDuration = 2000;
            long interval = 500;
            countDownTimer = new ChapterEighteenVerse65Timer(this, totalDuration, interval);
            countDownTimer.start();
        }

        // Initialize MediaPlayer and set data source
        if (mediaPlayer != null) {
            // A player left over from an earlier view loads the source again here, and any failure
            // in prepareMedia is printed and swallowed, so the duration read next comes from
            // whatever state the player is in.
            prepareMedia();

            // Get total duration of the audio file
            long totalDuration = mediaPlayer.getDuration();

            // Set the time duration TextView, showing hours, minutes, and seconds if applicable
            totalDurationView.setText(formatTime(totalDuration));

            boolean isAutoPlay = pref.getBoolean("IsAutoPlay", true);
            // Autoplay starts only when the hosting activity's current verse number is 65.
            if (isAutoPlay && ChapterEighteenActivity.globalVerse == 65) {
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(v -> {
            // A tap is accepted when a validated network is present, or when audio is already
            // playing, so a pause still works offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag flips before the player is checked, which is why the null case below
                // flips it back before returning.
                isPlaying = !isPlaying;

                // The first tap creates the player; later taps reload the source through
                // prepareMedia after a reset.
                if (mediaPlayer == null) {
                    // MediaPlayer.create prepares the player itself and returns null if it cannot,
                    // which the next check handles.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }

                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                // Get total duration of the audio file
                long totalDuration = mediaPlayer.getDuration();

                // Set the time duration TextView, showing hours, minutes, and seconds if applicable
                totalDurationView.setText(formatTime(totalDuration));
                // The icon and caption follow the isPlaying flag, while the start or pause below
                // follows the player's own state.
                if (isPlaying) {
                    if (playTextView != null) {
                        playTextView.setVisibility(View.INVISIBLE);
                    }
                    playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) {
                        playTextView.setVisibility(View.VISIBLE);
                    }
                    playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                // Pausing removes the pending progress runnable so the bar stops moving; starting
                // calls updateProgress to begin the 150 ms loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(updateProgressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // Each finished play is counted in MainActivity.selectedItem before the
                    // player and controls are reset.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem++;
                        resetPlayer(mp);
                    });
                }
            } else {
                int lang = pref.getInt("SelectLanguage", 1);
                String message;
                if (lang == 1) {
                    message = "कृपया इंटरनेट से कनेक्ट करें";
                } else if (lang == 2) {
                    message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                } else {
                    message = "Please Connect to Internet..";
                }
                showSnackbar(this, message);
            }
        });

        // The seek is posted, so the progress read there is the value after this touch moves the
        // thumb. Returning false lets the SeekBar still handle the touch itself.
        playSeekBar.setOnTouchListener((v, event) -> {
            // Touches are ignored before a player exists and after a reset, so a seek never goes
            // to an unprepared player.
            if (mediaPlayer != null && !playerIdle) {
                // Calculate the new time based on seek bar position
                SeekBar seekBar = (SeekBar) v;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                seekBar.post(() -> {
                    // The duration is divided by 100 first, using integer division; for example,
                    // 125,050 ms at progress 40 gives 1250 × 40 = 50,000 ms.
                    int newPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();

                    // Set the new position in milliseconds
                    mediaPlayer.seekTo(newPosition);

                    // Update the time duration TextView, showing hours, minutes, and seconds if applicable
                    long totalDuration = mediaPlayer.getCurrentPosition();
                    currentTimeView.setText(formatTime(totalDuration));
                });
            }
            return false;
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The timer is cancelled on every pause, and a playing player is reset, which leaves
        // playerIdle true so the next tap prepares it again.
        cancelTimer();

        // Reset the player if it is still playing when the fragment pauses
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Requires a prepared, non-null player. isPlaying is flipped rather than set, so it ends true
     * only if it was false on entry.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem++;
                resetPlayer(mp);
            });
        }
    }

    /**
     * Acts only when the caller passes true and a player exists that is not playing; it reloads
     * the source, rewinds to 0 and then starts through startPlayback.
     */
    public static void playIfNotPlaying(boolean isChapterEighteenVerse65Completed) {
        if (isChapterEighteenVerse65Completed) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();

                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Unlike startPlayback, this sets isPlaying to false outright, and it does nothing unless
     * audio is actually playing.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    // Helper method to format milliseconds as [h:]m:ss
    public static String formatTime(long timeInMillis) {
        // For 3,725,000 ms the parts are 1 hour, 2 minutes and 5 seconds; the seconds get a "0"
        // prefix below 10, while the minutes are never padded.
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        int minutes = (int) ((timeInMillis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((timeInMillis % (1000 * 60)) / 1000);
        String time;

        time = AppUtils.concat(hours > 0 ? AppUtils.concatIntString(hours, ":") : "", minutes, ":", AppUtils.concatStringInt(seconds < 10 ? "0" : "", seconds));

        return time;
    }

    /**
     * setDataSource works only on a player in the idle state, as left by resetPlayer; if it or
     * prepare throws, the error is printed and playerIdle keeps its old value.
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
        // reset returns the player to the idle state, and the static controls are then put back to
        // their stopped look with the clock at 0:00.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Does nothing when the player is not playing, which is what ends the repeat chain.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float division keeps the fraction; 30,000 ms of 120,000 ms gives 0.25 × 100 =
            // 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    /**
     * Returns false when there are no capabilities for the active network or when any step throws.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (networkCapabilities != null) {
                // Requires a validated network, meaning the system has confirmed it actually
                // reaches the internet, not just that a network is attached.
                return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
