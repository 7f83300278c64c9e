/*
 * Shows a verse's text in the language chosen in preferences and plays its recitation, streamed
 * from audioUrl, with a play button, seek bar and time labels. The player, most views, the handler
 * and the flags are static, so the static helpers and other classes share one player and act on
 * the views bound by the latest onCreateView. A press creates the player on first use, toggles
 * play and pause, and sets a completion listener. Completion or onPause resets the player and sets
 * playerIdle, so the next start must go through prepareAudio. While playing, updateSeekBar and
 * progressUpdater repost each other every 150 ms.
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

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterSeventeenFragment extends Fragment {
    /**
     * Kept so the static showSnackbar can reach this fragment's layout.
     */
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public TextView sanskritVerseText, englishVerseText;
    public ConstraintLayout chaptersFragmentLayout, playVerseLayout;
    /**
     * One player shared by every instance. It stays null until a press or another class creates
     * it, and is reset but kept after playback completes.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player. A press must then call prepareAudio
     * before starting, and seeking is skipped.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public int Orientation;
    public static SharedPreferences preferences;
    /**
     * The no-argument constructor binds to the looper of the thread that first loads this class.
     */
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and elapsed time while the verse is playing.
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateSeekBar posts this runnable again only while the player is playing, so the
            // loop stops by itself on pause or completion.
            updateSeekBar();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks the button's intended state and is flipped on each press; the player's own isPlaying
     * decides pause or start.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        // playText is looked up only when the screen is not in landscape.
        Orientation = getResources().getConfiguration().orientation;
        if (Orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over any background choice. Values 1 to 3 pick their own drawable and
        // colour; any other value, including 0, falls through to back_4.
        int backgroundImage = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundImage == 1) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundImage == 2) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundImage == 3) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A range of 0 to 100 makes progress a percentage, which both updateSeekBar and the seek
        // handler rely on.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeventeen%2F20.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        String sanskritVerseNumber = null;
        String englishMeaning = null;
        Orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with a label and meaning in one of two
        // languages. Any other value shows the romanized verse with the English label and meaning.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectLanguage == 1 || selectLanguage == 2) {
            // In landscape the couplet is on one line. Otherwise a newline splits it after its
            // first half.
            if (Orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseNumber = "दातव्यमिति यद्दानं दीयतेऽनुपकारिणे | देशे काले च पात्रे च तद्दानं सात्त्विकं स्मृतम् ||२०||";
            } else {
                sanskritVerseNumber = "दातव्यमिति यद्दानं दीयतेऽनुपकारिणे |\nदेशे काले च पात्रे च तद्दानं सात्त्विकं स्मृतम् ||२०||";
            }
            if (selectLanguage == 1) {
                if (Orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishMeaning = "कर्तव्य के रूप में सही व्यक्ति को बदले में कुछ भी विचार किए बिना सही समय और स्थान पर किए गए दान को सात्विक दान कहा जाता है।";
            } else {
                if (Orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishMeaning = "कर्तव्य म्हणून योग्य व्यक्तीला योग्य स्थळी, वेळी आणि काळी प्रत्युपकाराची अपेक्षा न करता दिलेल्या दानाला सात्त्विक दान असे म्हटले जाते.";
            }
        } else {
            if (Orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseNumber = "dātavyam iti yad dānaṁ dīyate ‘nupakāriṇe deśhe kāle cha pātre cha tad dānaṁ sāttvikaṁ smṛitam";
            } else {
                sanskritVerseNumber = "dātavyam iti yad dānaṁ dīyate ‘nupakāriṇe\ndeśhe kāle cha pātre cha tad dānaṁ sāttvikaṁ smṛitam";
            }
            if (Orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            englishMeaning = "Charity given to a worthy person simply because it is right to give, without consideration of anything in return, at the proper time and in the proper place, is stated to be in the mode of goodness.";
        }
        sanskritVerseText.setText(sanskritVerseNumber);
        englishVerseText.setText(englishMeaning);
        // Without a player, a 2000 ms countdown with 500 ms ticks is started and kept in
        // countDownTimer so onPause can cancel it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSeventeenTwentyAutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player is re-prepared from audioUrl. Autoplay is on by default and only
        // fires when currentVerse is 20.
        if (mediaPlayer != null) { prepareAudio(); totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterSeventeenActivity.currentVerse == 20) {
                    playVerse();
                }
            }
        }
        // Acts only on a validated network, or to pause a playing verse. The first press creates
        // the player, and later presses re-prepare the reset one.
        playButton.setOnClickListener(v -> {
            // Offline presses are still allowed when they would pause a playing verse. Otherwise a
            // snackbar asks for a connection.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // Flipped before the player is touched, so the icon and label below follow the new
                // state.
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    // MediaPlayer.create returns null when it fails; the check below then undoes
                    // the toggle and leaves the button unchanged.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareAudio();
                }
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlaying) {
                    if (playText != null) {
                        playText.setVisibility(View.INVISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playText != null) {
                        playText.setVisibility(View.VISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // The branch uses the player's real state, so pausing also removes the pending
                // progress update and ends the refresh loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    // Begins the 150 ms refresh loop.
                    updateSeekBar();
                }
                if (mediaPlayer != null) {
                    // Set on every press. On completion it advances MainActivity.selectedItem by
                    // one, then resets the player and the controls.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem = MainActivity.selectedItem + 1;
                        onPlaybackComplete(mp);
                    });
                }
            } else {
                // The snackbar follows the same language codes as the verse text, with English for
                // any value other than 1 or 2.
                int tag = preferences.getInt("SelectLanguage", 1);
                if (tag == 1) {
                    showSnackbar(ChapterSeventeenFragment.this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (tag == 2) {
                    showSnackbar(ChapterSeventeenFragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showSnackbar(ChapterSeventeenFragment.this, "Please Connect to Internet..");
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A reset player cannot seek, so touches only move the bar until audio is prepared
                // again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bar runs from 0 to 100, so each step is one percent of the track.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            // The division comes first. A 183500 ms track gives 1835 ms per step,
                            // so progress 40 seeks to 73400 ms.
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Static so other classes can call it; the message is shown against the chaptersFragmentLayout
     * in that fragment's rootView.
     */
    public static void showSnackbar(ChapterSeventeenFragment chapterSeventeenFragment, String message) {
        AppUtils.showMessage(chapterSeventeenFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending countdown, then resets a playing player through onPlaybackComplete,
        // leaving it idle. Unlike natural completion, MainActivity.selectedItem is not advanced.
        cancelCountDown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Assumes mediaPlayer is prepared and not playing. It flips isPlaying and sets the pause icon
     * and completion listener as a button press would.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Safe to call before any timer exists, since it does nothing when countDownTimer is null.
     */
    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 3725000 ms gives hours 1, minutes 2 and seconds 5. The hours part is added only when above
     * zero, and a "0" prefix is passed for seconds under 10.
     */
    public static String formatTime(long milliSeconds) {
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        int minutes = (int) ((milliSeconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliSeconds % (1000 * 60)) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.withSuffix(hours, ":") : "", minutes, ":", AppUtils.withPrefix(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * prepare() is synchronous, so the calling thread waits while the stream loads. On any
     * exception the trace is printed and playerIdle stays as it was.
     */
    public static void prepareAudio() {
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateSeekBar() {
        // Float division keeps fractions. Position 45000 of 180000 gives 0.25, then progress 25,
        // where integer division would give 0.
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * True only when the active network is validated. If there is no active network, capabilities
     * are null and it returns false; any exception also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

}
