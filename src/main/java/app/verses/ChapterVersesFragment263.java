/*
 * Shows one verse with its translation and a small audio player that streams that verse.
 * onCreateView sets the background from saved preferences, fills the text views according to the
 * saved language and the screen orientation, and wires up the play button and the seek bar. The
 * player, views and flags are static, so the static helpers can reach them without an instance,
 * and every instance of the fragment shares them. Once onPlaybackComplete resets the player it
 * sets playerIdle, and the next play must call prepareMediaPlayer before start. While audio plays,
 * updateProgress and progressUpdater repost each other through handler every 150 ms.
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
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment263 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    public TextView sanskritTextView, englishTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static String audioUrl;
    public ConstraintLayout chaptersLayout, playVerseLayout;

    public static MediaPlayer mediaPlayer;
    /**
     * True from onPlaybackComplete's reset until a successful prepareMediaPlayer; while it is set,
     * the click handler prepares again before playing and the seek listener ignores touches.
     */
    private static boolean playerIdle = false;
    public View rootView;

    public static SharedPreferences preferences;

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, and
     * every progress update is posted through it.
     */
    public static final Handler handler = new Handler();

    /**
     * A single shared Runnable, so removeCallbacks(progressUpdater) can cancel the pending update
     * wherever it was posted from.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };
    public int orientation;
    /**
     * Mirrors the button icon: each accepted click flips it, and it is flipped back when no player
     * can be made.
     */
    public static boolean playing = false;

    public ChapterVersesFragment263() {

    }

    /**
     * Uses the fragment's rootView, so it works only after onCreateView has run.
     */
    public static void showSnackbar(ChapterVersesFragment263 context, String displayMessage) {
        AppUtils.showMessage(context.rootView, R.id.chaptersFragmentLayout, displayMessage, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // playTextView is looked up only outside landscape; the setText calls below repeat the
        // orientation check, and the visibility changes test it for null.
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
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the chosen background; otherwise 1, 2 and 3 pick back_1 to back_3
        // and any other value picks back_4, each with its matching player colour.
        int backgroundSelected = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (backgroundSelected == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (backgroundSelected == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (backgroundSelected == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

        }
        // The bar counts in percent, which is the scale that updateProgress and the seek listener
        // both assume.
        playSeekBar.setMax(100);

        // Both MediaPlayer.create and prepareMediaPlayer load their data from this field.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterSix%2F8.mp3?alt=media&token=YOUR_STORAGE_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 share the same verse text and differ only in the play label and the
        // translation; any other value gets the romanized verse and the English text. In landscape
        // the verse goes on one line; otherwise a newline splits it into two.
        int language = preferences.getInt("SelectLanguage", 1);
        switch (language) {
            case 1:
            case 2:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritTextView.setText("ज्ञानविज्ञानतृप्तात्मा कूटस्थो विजितेन्द्रिय: | युक्त इत्युच्यते योगी समलोष्टाश्मकाञ्चन: ||८||");
                } else {
                    sanskritTextView.setText("ज्ञानविज्ञानतृप्तात्मा कूटस्थो विजितेन्द्रिय: |\nयुक्त इत्युच्यते योगी समलोष्टाश्मकाञ्चन: ||८||");
                }
                if (language == 1) {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("इस श्लोक को सुनें");
                    }
                    englishTextView.setText("जब मनुष्य अर्जित ज्ञान और ज्ञान से पूरी तरह से संतुष्ट हो जाता है, तो उसे योगी या आत्म-साक्षात्कार प्राप्त होता है। ऐसा व्यक्ति आध्यात्मिक रूप से स्थित और आत्म-नियंत्रित होता है। वह मिट्टी के पत्थर, चट्टानें, सोना आदि सब कुछ समान रूप से देखता है।");
                } else {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("हा श्लोक ऐका");
                    }
                    englishTextView.setText("मनुष्य जेव्हा अर्जीत ज्ञान आणि साक्षात्काराने पूर्णपणे तृप्त होतो तेव्हा तो योगी किंवा आत्मसाक्षात्कारामध्ये स्थित झाला असे म्हटले जाते. असा मनुष्य अध्यात्मात स्थित आणि आत्मसंयमी असतो. तो गारेचे खडे, दगड, सोने इत्यादी सर्व काही समदृष्टीने पाहतो.");
                }
                break;
            default:
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("Play This Verse");
                }
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritTextView.setText("jñāna-vijñāna-tṛiptātmā kūṭa-stho vijitendriyaḥ yukta ityuchyate yogī sama-loṣhṭāśhma-kāñchanaḥ");
                } else {
                    sanskritTextView.setText("jñāna-vijñāna-tṛiptātmā kūṭa-stho vijitendriyaḥ\nyukta ityuchyate yogī sama-loṣhṭāśhma-kāñchanaḥ");
                }
                englishTextView.setText("The yogi who are satisfied by knowledge and discrimination, and have conquered their senses, remain undisturbed in all circumstances. They see everything—dirt, stones, and gold—as the same.");
                break;
        }
        // With no player yet, a countdown timer is started and kept in the static field so that
        // onPause can cancel it.
        if (mediaPlayer == null) {
            countDownTimer = new VerseCountdownTimer3(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is assumed to be reset and idle here, which is why it is loaded and
        // prepared again before its duration is read.
        if (mediaPlayer != null) {

            prepareMediaPlayer();

            // Display total duration
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);

            // Autoplay needs both the preference, which defaults to true, and
            // ChapterSixActivity.currentVerse equal to 8.
            if (isAutoPlay && ChapterSixActivity.currentVerse == 8)
                startPlayback();
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline, a click is still accepted if audio is already playing, so the user can
                // pause without a network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    playing = !playing;

                    if (mediaPlayer == null) {
                        // If MediaPlayer is null, create a new instance
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // After reset the player is back in the idle state and needs a data source
                        // and prepare before start.
                        prepareMediaPlayer();
                    }
                    // MediaPlayer.create returns null when it cannot create or prepare the player,
                    // so the toggle is undone and the click has no effect.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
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

                    // Check if mediaPlayer is playing
                    if (mediaPlayer.isPlaying()) {
                        // Pause the media
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        // Otherwise, start the media
                        mediaPlayer.start();
                        // Starts the 150 ms polling loop; the pause branch above removes the
                        // pending update to stop it.
                        updateProgress(); // Start updating the progress
                    }

                    // Listen for completion
                    if (mediaPlayer != null) {
                        // The listener is set again on every click. On completion selectedItem
                        // goes up by one before the player is reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Increment selectedItem
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The same language value used for the verse text picks the message: 1 and 2
                    // get their own texts, and anything else gets English.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);

                    String message;
                    if (selectedLanguage == 1) {
                        message = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (selectedLanguage == 2) {
                        message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        message = "Please Connect to Internet..";
                    }
                    showSnackbar(ChapterVersesFragment263.this, message);
                }
            }
        });

        // Set SeekBar listener to allow user to seek audio
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // An idle player has no source loaded, so seeking is skipped until it is prepared
                // again.
                if (mediaPlayer != null && !playerIdle) {
                    // Set the media player position based on SeekBar progress
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // Progress is in percent. For a 7250 ms track at 50: 7250/100 = 72,
                            // then 72 × 50 = 3600 ms.
                            int newPosition = (duration / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(newPosition);

                            // Update the current time display
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false; // Allow other touch events (so the SeekBar can still be dragged)
            }
        });

        return rootView;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the timer and resets any playing audio. onPlaybackComplete is
        // called directly here, so selectedItem does not increase.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Flips playing rather than setting it, so it expects playing to be false and mediaPlayer to
     * be prepared. onCreateView calls it only after prepareMediaPlayer.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Assigned in onCreateView only when no player exists yet; cancelTimer does nothing while it
     * is null.
     */
    public static CountDownTimer countDownTimer = null;

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Hours appear only when non-zero, seconds get two digits and minutes are not padded: 65000 ms
     * gives "1:05" and 3725000 ms gives "1:2:05".
     */
    public static String formatTime(long timeMs) {
        int hours = (int) (timeMs / (1000 * 60 * 60));
        int minutes = (int) ((timeMs % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((timeMs % (1000 * 60)) / 1000);

        String timeString = "";
        if (hours > 0) {
            timeString += hours + ":"; // Include hours only if it's greater than 0
        }

        // Using ternary operator for zero check on seconds
        timeString += minutes + ":" + (seconds < 10 ? "0" : "") + seconds; // Append minutes and seconds

        return timeString;
    }

    /**
     * This loads audioUrl, prepares synchronously and then resets the bar. Any exception is only
     * printed, so callers go on with whatever state the player is left in.
     */
    public static void prepareMediaPlayer() {
        // playerIdle is cleared only after both calls succeed, so a failure leaves it as it was
        // and a later click prepares again.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare(); // Prepare the media player
            playerIdle = false;
            playSeekBar.setProgress(0); // Reset the progress to 0
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // Reset the MediaPlayer after completion
        mp.reset();
        // reset returns the player to the idle state, so this flag tells the click handler to load
        // and prepare it before the next start.
        playerIdle = true;
        // Removing the pending update ends the progress loop, so the bar and the time stay at the
        // zeros set below.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }// Reset media player usage to initial state
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Method to update the SeekBar and currentTime text view
    public static void updateProgress() {
        // The loop reposts itself only while audio plays, so it ends on its own after a pause or a
        // reset.
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int totalDuration = mediaPlayer.getDuration();

            // Calculate progress percentage
            int progress = (int) ((float) currentPosition / totalDuration * 100);
            playSeekBar.setProgress(progress);

            // Post delayed update to check progress again after 150ms
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts as connected only when the active network reports internet capability. A missing
     * network, null capabilities or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
