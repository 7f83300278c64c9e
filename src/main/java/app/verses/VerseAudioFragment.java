/*
 * Shows one verse as text plus a streamed recitation with a play button, seek bar and time labels.
 * The player, the shared views, the Handler and the playing and playerIdle flags are static, so
 * the static helpers act on whichever view was bound last. onCreateView binds the views, applies
 * the theme and the language, then wires the button and the seek bar. While audio plays,
 * updateProgress and progressUpdater repost each other every 150 ms. Completion or onPause calls
 * resetPlayer, which leaves the player idle, so prepareMedia must run before the next start.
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
import androidx.fragment.app.Fragment;

import app.common.util.text.AppUtils;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

@SuppressLint("StaticFieldLeak")
public class VerseAudioFragment extends Fragment {

    public TextView sanskritTextView, englishTextView;
    public static TextView playTextView, currentTimeView, totalDurationView;
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public View rootView;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * True once resetPlayer has called MediaPlayer.reset(); an idle player needs setDataSource and
     * prepare (prepareMedia) before start, and the seek bar ignores touches until then.
     */
    private static boolean playerIdle = false;
    /**
     * Tracks the state shown on the button, not the player itself; the click handler flips it
     * first and flips it back if no player can be made.
     */
    public static boolean playing = false;
    public ConstraintLayout fragmentLayout, playVerseLayout;
    public int orientation;

    /**
     * Shows a short Snackbar anchored in the fragment's root layout.
     */
    public static void showMessage(VerseAudioFragment fragment, String message) {
        AppUtils.showMessageInLayout(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Marks the current screen for MainActivity; in today-verse mode the chapter list behind
        // this fragment is hidden.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The landscape layout isn't bound to the label here, so every later use of playTextView
        // checks orientation or null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectBackground = preferences.getInt("Background", 1);
        boolean nightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode takes precedence over the Background choice; any Background value other than
        // 1, 2 or 3 falls through to the fourth style.
        if (nightMode) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectBackground == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectBackground == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectBackground == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The seek bar works in percent, and both the seek and updateProgress scale against this
        // 100.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F4.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";


        orientation = getResources().getConfiguration().orientation;
        int currentLanguage = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and the
        // label; any other value shows the transliteration with English. Landscape joins the two
        // verse halves on one line instead of breaking them.
        if (currentLanguage == 1 || currentLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("मन्यसे यदि तच्छक्यं मया द्रष्टुमिति प्रभो | " +
                        "योगेश्वर ततो मे त्वं दर्शयात्मानमव्ययम् ||४||");
            } else {
                sanskritTextView.setText("मन्यसे यदि तच्छक्यं मया द्रष्टुमिति प्रभो |\n" +
                        "योगेश्वर ततो मे त्वं दर्शयात्मानमव्ययम् ||४||");

            }
            if (currentLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("हे ईश्वर! अगर आपको लगता है कि मैं आपके विश्वरूप को देख सकता हूं," +
                        " हे योगेश्वर ! कृपया मुझे अपना असीम विश्वरूप दिखाओ।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("हे प्रभो ! मी तुमचे विश्वरूप पाहणे शक्य आहे असे जर तुम्हाला वाटत असेल" +
                        " तर हे योगेश्वरा ! तुम्ही कृपया ते आपले अमर्याद विश्वरूप मला दाखवा. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("manyase yadi tach chhakyaṁ mayā draṣhṭum iti prabho " +
                        "yogeśhvara tato me tvaṁ darśhayātmānam avyayam");
            } else {
                sanskritTextView.setText("manyase yadi tach chhakyaṁ mayā draṣhṭum iti prabho\n" +
                        "yogeśhvara tato me tvaṁ darśhayātmānam avyayam");
            }
            englishTextView.setText("O Lord of all mystic powers, if you think I am strong enough to behold it, " +
                    "then kindly reveal that imperishable cosmic form to me.");
        }

        // A countdown timer is created and started only when no player exists yet; onPause cancels
        // it through cancelTimer.
        if (mediaPlayer == null) {
            timer = new ChapterElevenVerse4Timer(this, 2000L, 500L);
            timer.start();
        }

            // A player left in the static field from an earlier view is prepared again here. It
            // autoplays only when IsAutoPlay (default true) is set and currentVerse is 4.
            if (mediaPlayer != null) {
                prepareMedia();
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                if (preferences.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 4) {
                    startPlayback();
                }
            }


        playButton.setOnClickListener(view -> {
            // Playing requires a validated network, but pausing a player that is already playing
            // is allowed offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                playing = !playing;

                // MediaPlayer.create returns an already prepared player, or null on failure; a
                // player reset after completion is prepared again instead.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }
                // Creation failed, so the toggle is undone and the UI keeps its current state.
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                if (playing) {
                    if (playTextView != null) {
                        playTextView.setVisibility(View.INVISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) {
                        playTextView.setVisibility(View.VISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // The actual start or pause follows the player's own state, while the icon follows
                // the flag set above.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // At the end of playback the selected item in MainActivity is advanced and the
                    // player is reset to idle with the UI back at the start.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem++;
                        resetPlayer(mp);
                    });
                }

            } else {
                int language = preferences.getInt("SelectLanguage", 1);
                if (language == 1) {
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (language == 2) {
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showMessage(this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division truncates first: a 45,678 ms track at progress 50
                            // gives 456 × 50 = 22,800 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * ((SeekBar) view).getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio is reset only if it is playing; a paused player keeps its position.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * Starts the existing prepared player without a network check; it flips playing rather than
     * setting it, and switches the button to pause.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem++;
                resetPlayer(mp);
            });
        }
    }

    public static CountDownTimer timer = null;

    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * The argument is in milliseconds, as MediaPlayer positions are. For 75,500 ms this gives h=0,
     * m=1, s=15 and the pieces "1", ":", "15". For 3,723,000 ms it gives h=1, m=2, s=3, so an hour
     * part with its colon comes first and the seconds get a leading "0"; minutes are never padded.
     */
    public static String formatTime(long totalSeconds) {

        int h = (int) (totalSeconds / (1000 * 60 * 60));
        int m = (int) (totalSeconds % (1000 * 60 * 60)) / (1000 * 60);
        int s = (int) ((totalSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        return AppUtils.concat(h > 0 ? AppUtils.concatNumberText(h, ":") : "",
                m, ":", AppUtils.concatTextNumber(s < 10 ? "0" : "", s));
    }

    /**
     * Reloads audioUrl synchronously into a player that resetPlayer left idle. On any exception
     * the trace is printed and playerIdle stays true, so the next click tries again.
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
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Calls updateProgress first, which reposts this runnable while playing, then refreshes the
     * elapsed time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long playingPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(playingPosition));
        }
    };

    /**
     * Stores the position as a percentage of the duration: 12,000 ms of 48,000 ms gives 25. When
     * playback has paused or ended, nothing is reposted and the loop stops.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts the network as available only when the active network reports
     * NET_CAPABILITY_VALIDATED. With no active network the capabilities are null, and any
     * exception also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            final ConnectivityManager connectivityManager =
                    ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            final NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                result = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
