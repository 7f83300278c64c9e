/*
 * Shows one verse with its translation and plays its recitation audio from a remote URL through
 * one static MediaPlayer. onCreateView picks the background, colors and text from shared
 * preferences and screen orientation, and wires the play button and seek bar. If no player exists
 * it starts a timer; if one exists it reloads it and may start it at once. All playback state
 * (player, views, flags, handler) is static, so the static methods act on the views of the latest
 * inflation. A track runs through progressUpdater ticks to onPlaybackComplete, which resets the
 * player and sets playerIdle so the next play reloads it through prepareMediaPlayer.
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

import app.common.util.helper.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment14 extends Fragment {

    public View rootView;
    public TextView sanskritVerseText, englishVerseText;
    public ConstraintLayout mainLayout, playVerseLayout;
    /**
     * These views are static so the static playback methods can reach them. They point at
     * whichever view onCreateView inflated most recently.
     */
    public static TextView currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    /**
     * Shared by every instance and kept when the view is recreated. It is null until the first
     * play click creates it, and it is reset rather than released when a track ends.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player and leaves it with no data source.
     * prepareMediaPlayer clears it, and the seek bar ignores touches while it is set.
     */
    private static boolean playerIdle = false;
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Posts progressUpdater. The no-argument constructor binds it to the looper of the thread that
     * first initializes this class.
     */
    public static final Handler handler = new Handler();
    /**
     * Tracks whether the button shows pause. The click handler flips it before acting, and
     * onPlaybackComplete forces it back to false.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public int orientation;

    /**
     * Shows the message through AppUtils, passing the fragment's root view and the id of its main
     * layout.
     */
    public static void showSnackbar(VerseFragment14 fragment, String s) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only in portrait. In landscape the static field keeps whatever
        // it held before, possibly null, which is why every later use checks it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
         currentTimeText = rootView.findViewById(R.id.currentTime);
         totalDurationText = rootView.findViewById(R.id.totalDuration);
         playSeekBar = rootView.findViewById(R.id.playSeekBar);
         playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        mainLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        // Night mode wins over the chosen background. Otherwise 1, 2 and 3 each pick their own
        // drawable and player color, and any other stored value, such as 0 or 7, falls to the
        // fourth pair.
        if (preferences.getBoolean("IsNightMode", false)) {
            mainLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                mainLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if (background == 2) {
                mainLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if (background == 3) {
                mainLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else {
                mainLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is kept as a percentage of the track, which both the seek code and
        // updateSeekBar assume.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F29.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 show the verse in Devanagari, with the label and translation in two
        // different languages. Any other value shows the romanized verse with the English label
        // and translation.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1|| language == 2) {
            // Landscape shows the verse on one line, while portrait splits it into four lines with
            // newlines.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritVerseText.setText("यथा प्रदीप्तं ज्वलनं पतङ्गा विशन्ति नाशाय समृद्धवेगा: | तथैव नाशाय विशन्ति लोका- स्तवापि वक्त्राणि समृद्धवेगा: ||२९||");
            }
            else {
                sanskritVerseText.setText("यथा प्रदीप्तं ज्वलनं पतङ्गा\nविशन्ति नाशाय समृद्धवेगा: |\nतथैव नाशाय विशन्ति लोका-\nस्तवापि वक्त्राणि समृद्धवेगा: ||२९||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("जैसे पतंगे (कीड़े) अपने विनाश के लिए धधकती आग में प्रवेश करते हैं, वैसे ही मैं इन सभी लोगों को तेजी से आपके मुंह में प्रवेश करता हुआ देख रहा हूं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("ज्याप्रमाणे पतंग (कीटक) आपल्या विनाशाकरिता प्रदीप्त अग्नीमध्ये प्रवेश करीत असतात त्याचप्रमाणे हे सर्व लोक द्रुतगतीने भराभर तुमच्या मुखामध्ये प्रवेश करीत असल्याचे मी पाहत आहे.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                sanskritVerseText.setText("yathā pradīptaṁ jvalanaṁ pataṅgā viśhanti nāśhāya samṛiddha-vegāḥ tathaiva nāśhāya viśhanti lokās tavāpi vaktrāṇi samṛiddha-vegāḥ");
            }
            else {
                sanskritVerseText.setText("yathā pradīptaṁ jvalanaṁ pataṅgā\nviśhanti nāśhāya samṛiddha-vegāḥ\ntathaiva nāśhāya viśhanti lokās\ntavāpi vaktrāṇi samṛiddha-vegāḥ");
            }
            englishVerseText.setText("As moths rush with great speed into the fire to perish, so are all these armies entering with great speed into your mouths.");
        }

        // With no player yet, a timer is started instead. It receives this fragment, and onPause
        // cancels it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenVerse29AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player was reset when its last track ended or the fragment paused, so it is
        // loaded again here. Autoplay needs both the preference (default true) and the activity to
        // be on verse 29.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 29) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Network is needed only to start. A player that is already playing can still be
                // paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first so the icon set below matches the coming action.
                    // If the player cannot be created (MediaPlayer.create returns null on
                    // failure), the flip is undone and nothing else changes.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(VerseFragment14.this.getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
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
                    // The real player state, not the flag, decides between pause and start.
                    // Pausing removes the pending progress tick, so the bar and time freeze.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every click, replacing the previous one.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // Only a natural end of the track counts as a play. Stopping in onPause
                                // calls onPlaybackComplete directly and is not counted.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    int language;
                    language = preferences.getInt("SelectLanguage", 1);
                    if(language == 1)
                        showSnackbar(VerseFragment14.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(language == 2)
                        showSnackbar(VerseFragment14.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(VerseFragment14.this, "Please Connect to Internet..");
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A reset player has no track, so seeking is skipped while playerIdle is set.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        public void run() {
                            // The seek bar runs from 0 to 100, so each step is one hundredth of the track
                            mediaPlayer.seekTo((mediaPlayer.getDuration() / 100) * ((SeekBar) view).getProgress());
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
        // Leaving the screen stops the timer and, if audio is playing, resets the player and the
        // controls so playback does not continue in the background.
        cancelCountDownTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be prepared and the static views to be set by onCreateView before this is
     * called.
     */
    public static void startPlayback() {
        // This toggles the flag rather than setting it, so it expects isPlaying to be false on
        // entry, as onPlaybackComplete leaves it.
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
        if (mediaPlayer != null) {
            // Same completion handling as the play button, so autoplayed tracks end and are
            // counted the same way.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelCountDownTimer() {
        // Does nothing when no timer has been created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static String formatTime(long milliseconds) {
        // Example: 3,725,000 ms gives hours 1, remainder 125,000, minutes 2 and seconds 5. Seconds
        // below 10 get a leading "0", and the hours part is passed only when it is above zero.
        int hours = (int) (milliseconds / 3600000);
        long remainder = milliseconds % 3600000;
        int minutes = ((int) remainder) / 60000;
        int seconds = (int) ((remainder % 60000) / 1000);
        return AppUtils.joinWithInt(hours > 0 ? AppUtils.intWithSuffix(hours, ":") : "", minutes, ":", AppUtils.prefixedInt(seconds < 10 ? "0" : "", seconds));
    }

    public static void prepareMediaPlayer() {
        try {
            // Puts the bar back at the start after the track is loaded again.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to its idle state without releasing it, which is why
        // prepareMediaPlayer must run before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateSeekBar() {
        // Reposts only while playing, so the progressUpdater loop ends by itself after a pause or
        // completion. Example: 45,000 ms into a 180,000 ms track gives 0.25 × 100 = progress 25.
        // The division is done in float so that a position below the duration does not truncate to
        // zero.
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) ((((float) mediaPlayer.getCurrentPosition()) / ((float) mediaPlayer.getDuration())) * 100.0f));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // Refreshes the seek bar and the elapsed time while the audio plays
    public static final Runnable progressUpdater = new Runnable() {
        public void run() {
            // Runs every 150 ms while playing, because updateSeekBar reposts this runnable each
            // time it runs.
            updateSeekBar();
            long currentPosition = (long) mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    // True only when the active network has validated internet access
    public boolean isNetworkAvailable(Context context) {
        try {
            // getContext can return null once the fragment is detached. The resulting exception,
            // like any other here, yields false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network networkCapabilities = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(networkCapabilities);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
