/*
 * Shows one verse as text plus a player for its recorded audio, picking script, translation and
 * line breaks from the language preference and screen orientation, and the colours from the theme
 * preferences. The player, its views, the playing and idle flags and the progress handler are
 * static, so they outlive a fragment instance and are shared by every instance; each onCreateView
 * rebinds the views to the newest layout. Playback moves between three states: no player, a
 * prepared player, and an idle player that was reset on completion or pause and must be given its
 * source and prepared again before it can start. While audio plays, updateProgress and
 * progressUpdater repost each other to keep the seek bar and elapsed time current.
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

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment55 extends Fragment {

    public TextView sanskritText, englishText;
    public int orientation;
    public ConstraintLayout chaptersLayout, playVerseLayout;

    public View rootView;

    public static String audioUrl;
    /**
     * Tracks what the button shows rather than the player: the click handler flips it first and
     * then chooses pause or start from isPlaying().
     */
    public static boolean playing = false;
    public static SharedPreferences preferences;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * initializes this class.
     */
    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * True after reset(), when the player has no data source; the click handler and the seek
     * listener check it before using the player.
     */
    private static boolean playerIdle = false;

    public static @SuppressLint("StaticFieldLeak")
    TextView currentTimeView;
    public static @SuppressLint("StaticFieldLeak")
    TextView totalDurationView;
    public static @SuppressLint("StaticFieldLeak")
    TextView playTextView;
    public static @SuppressLint("StaticFieldLeak")
    SeekBar seekBar;
    public static @SuppressLint("StaticFieldLeak")
    Button playButton;

    public static CountDownTimer timer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today's-verse mode the chapter list is hidden under this fragment.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // Only the portrait layout's label is looked up here; every later use is guarded by the
        // orientation or by a null check.
        if ((orientation = getResources().getConfiguration().orientation) != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // A missing Background key gives 1, and any value other than 1 to 3 gets the fourth theme;
        // night mode overrides the chosen background.
        int bg = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (bg == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (bg == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (bg == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

            }
        }

        // The seek math in the touch listener and in updateProgress assumes this range of 0 to
        // 100.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterFifteen%2F2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with a meaning in one of two Devanagari-script
        // texts; any other value shows the romanized verse with an English meaning. Landscape
        // joins the four lines into one, and portrait breaks them with newlines.
        int value = preferences.getInt("SelectLanguage", 1);

        if (value == 1 || value == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अधश्चोर्ध्वं प्रसृतास्तस्य शाखा गुणप्रवृद्धा विषयप्रवाला: | " +
                        "अधश्च मूलान्यनुसन्ततानि कर्मानुबन्धीनि मनुष्यलोके ||२||");
            } else {
                sanskritText.setText("अधश्चोर्ध्वं प्रसृतास्तस्य शाखा\n" +
                        "गुणप्रवृद्धा विषयप्रवाला: |\n" +
                        "अधश्च मूलान्यनुसन्ततानि\n" +
                        "कर्मानुबन्धीनि मनुष्यलोके ||२||");
            }
            if (value == 1) {
                englishText.setText("इस वृक्ष की तीन गुनों से पोषित शाखाएँ ऊपर-नीचे फैले हुए हैं। इसकी शाखाएँ " +
                        "यानी इंद्रीयविषय हैं। " +
                        "इस वृक्ष की ज\u0921\u093cें नीचे भी फैले हैं और वे मानव समाज के सकाम कर्मों से बंधे हुए हैं।");
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
            } else {
                englishText.setText("या वृक्षाच्या त्रिगुणांनी पोषण केलेल्या शाखा खाली आणि वर पसरलेल्या आहेत. " +
                        "याच्या डहाळ्या म्हणजे इंद्रीयविषय आहेत. या वृक्षाची मुळे खालीही पसरलेली आहेत आणि ती मानवसमाजाच्या सकाम कर्मांशी बांधली गेली आहेत.");
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("adhaśh chordhvaṁ prasṛitās tasya śhākhā " +
                        "guṇa-pravṛiddhā viṣhaya-pravālāḥ " +
                        "adhaśh cha mūlāny anusantatāni " +
                        "karmānubandhīni manuṣhya-loke");

            } else {
                sanskritText.setText("adhaśh chordhvaṁ prasṛitās tasya śhākhā\n" +
                        "guṇa-pravṛiddhā viṣhaya-pravālāḥ\n" +
                        "adhaśh cha mūlāny anusantatāni\n" +
                        "karmānubandhīni manuṣhya-loke");
            }

            englishText.setText("The branches of the tree extend upward and downward, nourished by the " +
                    "three guṇas, with the objects of the senses as tender buds. The roots of " +
                    "the tree hang downward, causing the flow of karma in the human form. Below," +
                    " its roots branch out causing (karmic) actions in the world of humans.");
        }

        // With no player yet, a timer built from this fragment is started; onPause cancels it
        // through cancelTimer.
        if (mediaPlayer == null) {
            timer = new ChapterFifteenVerse2AutoPlayTimer(this, 2000, 500);
            timer.start();
        }

        // A player that already exists is given its source and prepared again, because onPause or
        // completion may have reset it. Autoplay needs IsAutoPlay, which defaults to true, and the
        // activity's current verse must be 2.
        if (mediaPlayer != null) {

            prepareMedia();

            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterFifteenActivity.currentVerse == 2) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check is skipped while audio plays, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    playing = !playing;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns null when it cannot build and prepare a
                        // player; the check below then undoes the flip of playing so the flag
                        // stays false.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Removing the callback before pausing ends the progress loop; starting again
                    // restarts it through updateProgress.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion the shared selectedItem moves on by one, and the player is
                        // then reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language numbering as the verse text.
                    int value = preferences.getInt("SelectLanguage", 1);
                    if (value == 1) {
                        showMessage(ChapterVersesFragment55.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (value == 2) {
                        showMessage(ChapterVersesFragment55.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment55.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while the player is missing or idle, because seekTo needs a
                // prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;

                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Seek bar runs from 0 to 100, so one step is a hundredth of the track.
                            int minutePart = mediaPlayer.getDuration() / 100;
                            // For example, a 200000 ms track gives steps of 2000 ms; progress 50
                            // seeks to 100000 ms, shown as 1:40.
                            int mainPart = seekBar.getProgress() * minutePart;

                            mediaPlayer.seekTo(mainPart);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });

                }
                // Returning false lets the seek bar also handle the touch and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    // Refreshes the seek bar and elapsed time while audio is playing.
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Sends the text to the shared snackbar helper, anchored on this fragment's root view and its
     * chapters layout.
     */
    public static void showMessage(ChapterVersesFragment55 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Counts the network only when the active network is validated, that is, it reached the
     * internet. A missing active network gives null capabilities, and any exception, such as one
     * from a null context, also leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                isNetworkAvailable = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetworkAvailable;
    }

    @Override
    public void onPause() {
        // A playing track is reset as if it had finished, but selectedItem is not advanced,
        // because only the completion listener does that.
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a prepared player that is not playing; it flips playing from false to true and
     * starts the progress loop.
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
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (timer != null)
            timer.cancel();
    }

    // Formats milliseconds as [h:]m:ss.
    public static String formatTime(long millis) {
        // For example, 3725000 ms gives 1 hour and a rest of 125000, so 2 minutes and 5 seconds,
        // and 65000 ms gives 0 hours, 1 minute and 5 seconds. Only seconds get a leading zero, so
        // these show as 1:2:05 and 1:05.
        int hours = (int) (millis / 3600000L);
        long rest = millis % 3600000L;
        // The cast applies to rest before the division, and rest is always below 3600000, so it
        // fits in an int.
        int minutes = (int) rest / 60000;
        int seconds = (int) (rest % 60000L / 1000L);

        return AppUtils.join(hours > 0 ? AppUtils.numberThenText(hours, ":") : "", minutes, ":",
                AppUtils.textThenNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * prepare() is synchronous and returns once the stream can play. Only success clears
     * playerIdle and moves the bar back to 0; a failure is printed and leaves the player's state
     * as it was.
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);

        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // For example, position 30000 ms of 120000 ms gives 0.25, so the bar is set to 25.
            float progress = mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            // Reposts every 150 ms only while playing, so the loop ends by itself after a pause.
            // The handler callback is removed before each pause so two loops never run at once.
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
