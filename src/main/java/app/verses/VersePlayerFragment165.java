/*
 * Shows one verse in the language saved in shared preferences and plays its recitation from a
 * remote URL through a MediaPlayer kept in static fields. onCreateView binds the views into those
 * statics, colours the layout from the saved background, and sets the verse text. If no player
 * exists it starts a countdown timer; otherwise it prepares the player and may auto-play. The play
 * button, playVerse and the completion listener toggle playback, while progressUpdater reposts
 * itself on the shared handler to move the seek bar and clock. After resetPlayback leaves the
 * player idle, preparePlayer must run before it can start again.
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
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * The views used by playback are static so the static helpers can reach them, and every
 * onCreateView call rebinds them to the newest layout.
 */
public class VersePlayerFragment165 extends Fragment {

    public View rootView;
    public TextView sanskritText, englishText;

    // Media Player variables
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playLayout, contentLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback has reset the player, and false again once preparePlayer succeeds;
     * the click handler and the seek listener read it to avoid using a player that has no data
     * source.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    public static SharedPreferences preferences;
    /**
     * Tracks the state the button shows; it is flipped before the player is touched and flipped
     * back if no player can be created.
     */
    public static boolean playing = false;
    public static String audioUrl;
    public int orientation;
    /**
     * Holds the auto-play timer so onPause can cancel it through cancelTimer.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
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
        // The play label exists only in the portrait layout, so every later use checks orientation
        // or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);

        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Values 1 to 3 pick a matching drawable and player colour, and any other value falls to
        // the fourth; night mode overrides all of them.
        int background = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else if (background == 1) {
            contentLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

        } else if (background == 2) {
            contentLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (background == 3) {
            contentLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

        } else {
            contentLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

        }

        // A 0 to 100 range lets the seek bar hold a percentage, which updateProgress and the touch
        // listener convert to and from milliseconds.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterNine%2F7.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with that language's translation, and any other
        // value shows the transliteration with English.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("सर्वभूतानि कौन्तेय प्रकृतिं यान्ति मामिकाम् | कल्पक्षये पुनस्तानि कल्पादौ विसृजाम्यहम् ||७||");
            } else {
                sanskritText.setText("सर्वभूतानि कौन्तेय प्रकृतिं यान्ति मामिकाम् |\nकल्पक्षये पुनस्तानि कल्पादौ विसृजाम्यहम् ||७||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("इस श्लोक को सुनें");
                }
                englishText.setText("हे कौन्तेय! कल्प के अंत में सभी भौतिक अभिव्यक्ति मेरे प्रकृति में प्रवेश करते हैं और नए कल्प की शुरुआत में, मैं अपनी शक्ति से उन्हें फिर से निर्माण करता हूं।");

            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("हा श्लोक ऐका");
                }
                englishText.setText("हे कौंतेया ! कल्पाच्या अंती सर्व भौतिक अभिव्यक्ती माझ्या प्रकृतीमध्ये प्रवेश करतात आणि नव्या कल्पाच्या आरंभी, माझ्या शक्तीद्वारे मी पुन्हा त्यांना निर्माण करतो.");

            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("sarva-bhūtāni kaunteya prakṛitiṁ yānti māmikām kalpa-kṣhaye punas tāni kalpādau visṛijāmyaham");
            } else {
                sanskritText.setText("sarva-bhūtāni kaunteya prakṛitiṁ yānti māmikām\nkalpa-kṣhaye punas tāni kalpādau visṛijāmyaham");

            }
            englishText.setText("At the end of one kalp, all living beings merge into My primordial material energy. At the beginning of the next creation, O son of Kunti, I manifest them again.");

        }

        // With no player yet, a timer with a 2000 ms total and a 500 ms tick is started for this
        // fragment instead of loading audio here.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterNineAutoPlayTimer2(this, 2000, 500);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            // An existing player is loaded again before its duration is read, so the total time
            // label shows the prepared length.
            preparePlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            // Auto-play starts only when the activity's current page is 7, so a fragment built for
            // a neighbouring page does not start audio.
            if (preferences.getBoolean("IsAutoPlay", true)) {
                int version = ChapterNineActivity.currentPage;
                if (version == 7)
                    playVerse();
            }

        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing is allowed offline: a player that is already playing passes even with no
                // validated network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // create returns null on failure, which is why the next check undoes the
                        // toggle and returns.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // After a reset the player is idle, so it needs its data source set and to
                        // be prepared before start.
                        preparePlayer();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playLabel != null)
                            playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null)
                            playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The real player state chooses between pause and start. Pausing also removes
                    // the pending progress callback so the bar stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // Set a listener to handle when the media has finished playing
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Advancing the shared selection index on completion tells
                                // MainActivity the verse has finished before the player is reset.
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                resetPlayback(mp);
                            }
                        });
                    }

                } else {
                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1) {
                        showMessage(VersePlayerFragment165.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VersePlayerFragment165.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment165.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
           @SuppressLint("ClickableViewAccessibility")
           @Override
           public boolean onTouch(View v, MotionEvent event) {
               // Seeking is skipped while the player is idle, since it has no prepared source.
               if (mediaPlayer != null && !playerIdle) {
                   SeekBar seekBar = (SeekBar) v;
                   // The bar moves its progress after this listener returns, so the seek runs
                   // once that has happened.
                   seekBar.post(new Runnable() {
                       @Override
                       public void run() {
                           // Integer milliseconds per percent step; for a 61,250 ms track this
                           // gives 612, so progress 50 seeks to 30,600 ms.
                           int duration = mediaPlayer.getDuration() / 100;
                           int playPositionInMilliSeconds = duration * seekBar.getProgress();
                           mediaPlayer.seekTo(playPositionInMilliSeconds);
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

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        // Only a playing player is reset, so a paused one keeps its position and prepared state
        // across the pause.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayback(mediaPlayer);
            }
        }
    }

    /**
     * Assumes playButton and mediaPlayer are already set. It always shows the pause state,
     * flipping playing rather than reading the player.
     */
    public static void playVerse() {
        playing = !playing;
        if (playLabel != null)
            playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        // Set a listener to handle when the media has finished playing
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    resetPlayback(mp);
                }
            });
        }
    }

    /**
     * Safe to call when no timer was ever created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, pads only the seconds, and adds an
     * hours part only when hours is positive. For example, 65,000 ms gives "1:05" and 3,723,000 ms
     * gives "1:2:03".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        // Pad with leading zeros if necessary
        String negligibleZero1 = hours > 0 ? hours + ":" : "";
        String negligibleZero2 = seconds < 10 ? "0" : "";
        return negligibleZero1 + minutes + ":" + negligibleZero2 + seconds;
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mp) {
        mp.reset(); // Reset the player to release it from the completed state
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playLabel != null)
            playLabel.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Loads the stored URL and prepares it synchronously on the calling thread. On any exception
     * the trace is printed and playerIdle keeps its old value.
     */
    public static void preparePlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Float division keeps the fraction. For example, 30,000 of 60,000 ms gives 50, where integer
     * division would give 0. The loop ends by itself once the player stops playing, because
     * nothing is reposted.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Calculate the progress percentage
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            // Schedule next update
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // Runnable to update the SeekBar and the current time while playing
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            // Update the current time
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * Uses the given fragment's root view so the static callers can show a snackbar on that
     * fragment's layout.
     */
    public static void showMessage(VersePlayerFragment165 verses16Two, String message) {
        AppUtils.showSnackbar(verses16Two.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Reports true only when the active network has the validated capability. No active network
     * gives null capabilities and false, and any exception also returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network networkConnection = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapability = connectivityManager.getNetworkCapabilities(networkConnection);
            isConnected = networkCapability != null && networkCapability.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return isConnected;
    }
}
