/*
 * Shows one verse, with its Devanagari or transliterated text and a translation picked by the
 * stored language and the screen orientation, and plays its streamed audio through a MediaPlayer
 * kept in static fields. onCreateView binds the views, applies the stored background, then either
 * starts a 2-second timer when no player exists or prepares the existing player again and may
 * auto-play it. The play button starts or pauses the player, and progressRunnable with
 * updateProgress polls the position every 150 ms to move the seek bar as a percentage.
 * onPlaybackComplete resets the player and sets playerIdle, so the next play must go through
 * prepareAudio first.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersesFragment3 extends Fragment {
    /**
     * These views are static so the static methods can reach them; each onCreateView overwrites
     * them with the newest instance's views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;
    public static SharedPreferences preferences;

    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again 150 ms later while audio
     * plays, making a loop that ends when playback stops or the callbacks are removed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Runs on every pass, even the one where updateProgress stops reposting, so the last
            // position read is still shown.
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public static MediaPlayer mediaPlayer;
    /**
     * Set true after reset() in onPlaybackComplete, when the player has no data source and must be
     * given one and prepared before it can start; the button and seek bar both check it.
     */
    private static boolean playerIdle = false;
    /**
     * Tracks the button's icon state and is flipped on each press instead of being read from the
     * player.
     */
    public static boolean isPlaying = false;

    public static CountDownTimer autoPlayTimer = null;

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
        // In landscape this is not assigned, so playTextView keeps whatever an earlier instance
        // stored, possibly null; other uses are guarded by null checks or landscape tests.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Held in a static field so the static methods can read the auto-play flag and language.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background values 1 to 3 pick the matching drawable and player color, any other value
        // gives the fourth set, and night mode overrides all of them.
        int currentBackground = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (currentBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (currentBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (currentBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress runs 0 to 100, so the seek and progress code converts between percent and
        // milliseconds.
        seekBar.setMax(100); // Set maximum value as percentage
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSixteen%2F22.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        @SuppressLint("SetTextI18n") int appLanguage = preferences.getInt("SelectLanguage", 1);
        String sanskrit;
        String translation;
        // Values 1 and 2 show the Devanagari verse, with 1 and 2 choosing the translation; any
        // other value shows the transliteration and the English text. The default is 1.
        if (appLanguage == 1 || appLanguage == 2) {
            // Landscape shows the verse on one line, while portrait breaks it after the first
            // half.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskrit = "एतैर्विमुक्त: कौन्तेय तमोद्वारैस्त्रिभिर्नर: | आचरत्यात्मन: श्रेयस्ततो याति परां गतिम् ||२२||";
            } else {
                sanskrit = "एतैर्विमुक्त: कौन्तेय तमोद्वारैस्त्रिभिर्नर: |\n"
                        + "आचरत्यात्मन: श्रेयस्ततो याति परां गतिम् ||२२||";
            }
            if (appLanguage == 1) {
                translation = "हे कौन्तेय! जो मनुष्य नरक के इन तीन द्वारों से बच गया है, वह आत्म-साक्षात्कार के लिए अच्छा काम करता है और धीरे-धीरे परम गति को प्राप्त करता है।";
                // Left empty because playTextView is not bound in landscape.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                } else
                    playTextView.setText("इस श्लोक को सुनें");
            } else {
                translation = "हे कौंतेया ! जो मनुष्य नरकाच्या या तीन द्वारांतून सुटला आहे तो आत्मसाक्षात्कारासाठी श्रेयस्कर असे कार्य करतो आणि क्रमशः परम गतीला प्राप्त होतो.";
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                } else
                    playTextView.setText("हा श्लोक ऐका");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskrit = "etair vimuktaḥ kaunteya tamo-dvārais tribhir naraḥ ācharaty ātmanaḥ śhreyas tato yāti parāṁ gatim";
            else
                sanskrit = "etair vimuktaḥ kaunteya tamo-dvārais tribhir naraḥ\n" +
                        "ācharaty ātmanaḥ śhreyas tato yāti parāṁ gatim";
            translation = "Those who are freed from the three gates to darkness endeavor for the welfare of their soul, and thereby attain the supreme goal.";
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            } else
                playTextView.setText("Play This Verse");
        }
        sanskritText.setText(sanskrit);
        englishText.setText(translation);

        // With no player yet, a timer of 2000 ms with 500 ms ticks is started; onPause cancels it
        // if the user leaves first.
        if (mediaPlayer == null) {
            autoPlayTimer = new Verse22AutoPlayTimer(this, 2000, 500);
            autoPlayTimer.start();
        }
        if (mediaPlayer != null) {
            // A player left in the static field by an earlier view is loaded with audioUrl again
            // before its duration is shown.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play needs the IsAutoPlay preference, true by default, and the activity's
            // current verse to be 22.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSixteenActivity.currentVerse == 22) {
                autoPlay();
            }
        }

        playButton.setOnClickListener(v -> {
            // The button also works offline while audio is playing, so playback can still be
            // paused without a connection.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    // MediaPlayer.create prepares the stream synchronously and returns null if
                    // that fails.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareAudio();
                }
                // If creation failed, isPlaying is flipped back so the icon state stays as it was.
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlaying) {
                    if (playTextView != null)
                        playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause); // Change to pause icon
                } else {
                    if (playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play); // Change to play icon
                }
                // The player's real state, not isPlaying, decides between pause and start; pausing
                // also removes the pending progress update so the bar stops moving.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // On completion the shared selectedItem index is advanced and the player is
                    // reset to idle.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mp);
                    });
                }
            } else {
                @SuppressLint("SetTextI18n") int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                if (selectedLanguage == 1)
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (selectedLanguage == 2)
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else showMessage(this, "Please Connect to Internet..");
            }
        });

        // Handle SeekBar changes
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Skipped when there is no player or it is idle after a reset, since it has no
                // duration to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // For example, with a total of 95,000 ms each percent is 950 ms, so
                            // progress 40 seeks to 38,000 ms; the integer division drops the rest
                            // of the total.
                            int currentDuration = (seekBar.getProgress() * (totalDuration / 100));
                            mediaPlayer.seekTo(currentDuration);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch too. The seek runs after that,
                // so the progress it reads is the value after this event.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the pending auto-play and, if audio is playing, resets the
        // player as on completion, but without advancing selectedItem.
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Needs mediaPlayer to be non-null and prepared; it runs the start half of the play button
     * without the network check and flips isPlaying like a press does.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause); // Change to pause icon
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mp);
            });
        }
    }

    /**
     * Cancelling stops only the pending onFinish; the field keeps the timer object.
     */
    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * For example, 65,000 ms gives "1:05" and 3,725,000 ms gives "1:2:05"; seconds get two digits,
     * but minutes do not, even after hours.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / 3600000); // 1 hour = 3600000 milliseconds
        // The cast binds to the remainder before the division, which is fine because the remainder
        // is below 3,600,000.
        int minutes = (int) (millis % 3600000) / 60000; // 1 minute = 60000 milliseconds
        int seconds = (int) ((millis % 60000) / 1000); // 1 second = 1000 milliseconds
        String time = "";
        if (hours > 0)
            time += hours + ":";
        time += minutes + ":";
        if (seconds < 10)
            time += "0";
        time += seconds;
        return time;
    }

    /**
     * setDataSource and prepare run synchronously on the calling thread; if either throws, the
     * trace is printed and playerIdle and the seek bar stay as they were.
     */
    public static void prepareAudio() {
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
        // reset returns the player to the idle state and drops its data source, which is why
        // playerIdle is set right after.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play); // Change to play icon
        currentTimeView.setText("0:00");
    }

    /**
     * Once the player stops playing, no repost happens and the loop ends.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int total = mediaPlayer.getDuration();
            int current = mediaPlayer.getCurrentPosition();

            // Calculate progress as a percentage
            float progressPercentage = ((float) current / total) * 100;
            seekBar.setProgress((int) progressPercentage);

            // Continue updating the progress
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * The snackbar is anchored on the given fragment's chapter layout, so that fragment's rootView
     * must already be inflated.
     */
    public static void showMessage(VersesFragment3 fragment, String message) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Only a network the system has validated for internet access counts. With no active network
     * the capabilities are null and the result is false, and any exception, such as one from a
     * null context, also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            return networkCapabilities != null &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
