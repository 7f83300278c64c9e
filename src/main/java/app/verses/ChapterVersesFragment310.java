/*
 * Shows one verse on a themed background in the language chosen in the shared preferences, and
 * plays its recitation through one MediaPlayer. The player, the views it drives, the handler and
 * the state flags are static, so every instance and every caller of the static methods share them,
 * and each onCreateView rebinds the views to its own layout. A tap on the play button checks the
 * network, creates or re-prepares the player, and then starts or pauses it. While audio runs,
 * progressRunnable and updateProgress re-post each other every 150 ms to move the seek bar and the
 * time text. Completion and onPause call resetPlayer, which leaves the player idle so that the
 * next tap prepares it again.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment310 extends Fragment {

    /**
     * One handler carries the progress loop for all instances, so removeCallbacks on
     * progressRunnable stops the loop wherever it was started.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    public static MediaPlayer mediaPlayer;
    /**
     * This flag is true after resetPlayer has returned the player to idle. While it is set, a tap
     * calls prepareMedia before playing and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static SharedPreferences preferences;
    /**
     * This holds the timer started when no player exists yet. cancelTimer in onPause stops it.
     */
    public static CountDownTimer countDownTimer = null;
    public static String audioUrl;
    public View rootView;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    public ConstraintLayout chaptersFragmentLayout;
    public ConstraintLayout playVerseLayout;
    public int orientation;
    /**
     * Each run moves the bar and then shows the position. updateProgress re-posts this runnable,
     * so the pair repeats until the player stops playing or the callbacks are removed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Update the current time text view
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * This flag chooses the pause or play icon on a tap. The actual start or pause is decided by
     * mediaPlayer.isPlaying(), not by this flag.
     */
    public static boolean isPlaying = false;

    public static void showMessage(ChapterVersesFragment310 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // This records the fragment's name in MainActivity. In today's-verse mode the activity's
        // chapter list is also hidden behind this view.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The play label is looked up only in portrait. In landscape playTextView keeps its
        // earlier value, and the null checks below guard against it being null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Background, night mode, language and autoplay are all read from this one preferences
        // file.
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectedBackground = preferences.getInt("Background", 1);

        // Night mode overrides the chosen background. Any stored value other than 1, 2 or 3 falls
        // through to the fourth background and player colour.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectedBackground == 1) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectedBackground == 2) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectedBackground == 3) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent, 0 to 100, and both updateProgress and the touch seek convert
        // to and from this scale.
        playSeekBar.setMax(100);
        // The same address goes to MediaPlayer.create on the first tap and to setDataSource in
        // prepareMedia.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F71.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Values 1 and 2 share the Devanagari verse and differ only in the translation and the
        // play label. Any other value shows the transliteration and the English text. Landscape
        // puts the verse on one line, and portrait splits it at the half-verse.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("विहाय कामान्य: सर्वान्पुमांश्चरति नि:स्पृह: | निर्ममो निरहङ्कार: स शान्तिमधिगच्छति||७१||");
            else
                sanskritVerseText.setText("विहाय कामान्य: सर्वान्पुमांश्चरति नि:स्पृह: |\n" +
                        "निर्ममो निरहङ्कार: स शान्तिमधिगच्छति||७१||");
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("जिस व्यक्ति ने भावना संतुष्टि की सभी इच्छाओं को त्याग दिया है, जो इच्छाहीनता का जीवन जी रहा है, जिसने पूरी तरह से स्वामित्व की भावना को त्याग दिया है, जिसके पास अपनी जगह पर कोई गलत अहंकार नहीं है, केवल वो ही वास्तविक शांति प्राप्त कर सकता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText("ज्या मनुष्याने इंद्रीयतृप्तीच्या सर्व इच्छांचा त्याग केला आहे, जो निःस्पृह अथवा इच्छारहित जीवन जगत आहे, ज्याने पूर्णपणे स्वामित्वाच्या भावनांचा त्याग केला आहे, ज्याच्या ठिकाणी मिथ्या अहंकार नाही तोच केवळ वास्तविक शांती प्राप्त करू शकतो.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("vihāya kāmān yaḥ sarvān pumānśh charati niḥspṛihaḥ nirmamo nirahankāraḥ sa śhāntim adhigachchhati");
            else
                sanskritVerseText.setText("vihāya kāmān yaḥ sarvān pumānśh charati niḥspṛihaḥ\n" +
                        "nirmamo nirahankāraḥ sa śhāntim adhigachchhati");
            englishVerseText.setText("That person, who gives up all material desires and lives free from a sense of greed, proprietorship, and egoism, attains perfect peace.");
        }

        // With no player yet, a timer is started with this fragment and the values 2000 and 500.
        // An existing player is re-prepared so its duration can be shown straight away.
        if (mediaPlayer == null) {
            countDownTimer = new PlayerInitTimer(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Autoplay defaults to on, but it starts only while
                // ChapterTwoActivity.currentVerse is 71.
                if (ChapterTwoActivity.currentVerse == 71) {
                    startPlayback();
                }
            }
        }
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap goes through while offline only if audio is already playing, so pausing
                // still works without a network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back below if no player can be
                    // created, so a failed create leaves the icon state unchanged.
                    isPlaying = !isPlaying;

                    // A fresh player comes from MediaPlayer.create, and a player left idle by
                    // resetPlayer is given its source again. A player that is already prepared is
                    // used as is.
                    if (mediaPlayer == null) {
                        // If the MediaPlayer is not initialized, create a new one
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // If the MediaPlayer was reset, set its data source and prepare it again
                        prepareMedia();
                    }
                    // MediaPlayer.create can return null, for example when the stream cannot be
                    // opened. The tap then ends with no change to the UI.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending progress update so the bar freezes at its spot.
                    // Starting calls updateProgress, which restarts the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // When the verse ends, the completion listener bumps
                        // MainActivity.selectedItem and resets the player. The next tap must
                        // therefore re-prepare it through playerIdle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language codes as the verse text, with
                    // 1, 2 and then anything else.
                    int selectedLanguage1 = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage1 == 1) {
                        showMessage(ChapterVersesFragment310.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage1 == 2) {
                        showMessage(ChapterVersesFragment310.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment310.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        // Set up a listener for the SeekBar
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while no player exists or the player is idle, because an
                // idle player has no duration to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // The duration is divided by 100 in integer arithmetic before scaling.
                            // For example, 187050 ms at progress 40 gives 1870 × 40 = 74800 ms.
                            int currentPosition = totalDuration / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(currentPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself after this listener
                // runs, so the posted seek above uses the progress the bar holds after this event.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pending timer is stopped first. Audio that is playing is then reset, which sets
        // playerIdle and the play icon. A player that is already paused is left prepared.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    public static void startPlayback() {
        // Callers reach this method only when the player is not playing, so the toggle here turns
        // isPlaying on, matching the pause icon set below.
        isPlaying = !isPlaying;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        // This assumes a prepared, non-null player, because start runs before the null check
        // below. updateProgress begins the progress loop.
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

    public static void playFromStart(boolean condition) {
        if (condition) {
            // The method does nothing unless condition is true and a player exists that is not
            // playing. In that case the media is re-prepared and playback restarts from 0 ms.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    public static void pausePlayback() {
        // If nothing is playing this does nothing. A pause keeps the position, unlike resetPlayer,
        // so a later tap resumes where it stopped.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long milliseconds) {
        String result = "";
        // The milliseconds are split into whole hours, minutes within the hour, and seconds within
        // the minute. For example, 3725000 gives 1, 2 and 5.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        if (hours > 0) {
            result = AppUtils.concatNumberText(hours, ":");
        }
        // The hours part is added only when it is above zero, and the seconds get a leading "0"
        // below 10. For 3725000 this passes "1:", 2, ":" and "0" joined with 5 to AppUtils, while
        // 65000 passes "", 1, ":" and "0" joined with 5.
        return AppUtils.concatTime(result, minutes, ":", AppUtils.concatTextNumber(seconds < 10 ? "0" : "", seconds));
    }

    public static void prepareMedia() {
        try {
            // Preparation here is synchronous and streams from the URL. Any failure is only
            // printed, so playerIdle and the bar stay as they were when an exception occurs.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // Calling reset drops the data source, so the player cannot be started again until
        // prepareMedia has run.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // The time text is set directly to the zero position rather than through formatTime. The
        // total duration text is left unchanged.
        currentTimeView.setText("0:00");
    }

    /**
     * This method does nothing while paused or stopped, which is what ends the loop. For example,
     * 45000 ms of 180000 ms sets the bar to 25 and schedules the next run 150 ms later.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Calculate the progress in percentage
            float progressPercentage = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;

            // Update the progressBar with the current progress
            playSeekBar.setProgress((int) progressPercentage);

            // Schedule future updates after a delay
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * This counts the network as available only if the active network reports validated internet
     * access.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return capabilities != null &&
                    (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            // Any exception counts as offline. This includes a null context, which can happen when
            // the fragment is detached during the tap.
            e.printStackTrace();
            return false;
        }
    }
}
