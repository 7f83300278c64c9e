/*
 * Shows one verse with its translation and lets the user stream and control the verse's audio.
 * onCreateView fills in the text by language and orientation, styles the layout from saved
 * preferences, and connects a play button and a seek bar to one MediaPlayer. The views, the player
 * and the flags live in static fields, so every instance and every static helper shares them, and
 * the helpers act on the views most recently created. Playback starts through startPlayback or the
 * click handler, and a Handler loop polls the progress. onPlaybackComplete resets the player and
 * marks it idle, so the next play must prepare it again.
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

import com.google.android.material.snackbar.Snackbar;

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VerseFragment16 extends Fragment {
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playHintText, durationText, currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * The single player shared by all instances. It stays null until a click creates it, and it is
     * reset rather than released when playback ends.
     */
    public static MediaPlayer player;
    /**
     * Set after onPlaybackComplete resets the player. While it is set, the click handler reloads
     * the source through prepareAudio and touches on the seek bar are ignored. Only a successful
     * prepareAudio clears it.
     */
    private static boolean playerIdle = false;
    public View rootView;
    public static SharedPreferences prefs;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    /**
     * Tracks the state the play button shows. The click handler and startPlayback flip it, while
     * pausePlayback and onPlaybackComplete force it to false.
     */
    public static boolean playing = false;
    public int orientation;
    /**
     * Created only while no player exists, and cancelled from onStop through cancelWaitTimer.
     */
    public static CountDownTimer waitTimer = null;
    public ConstraintLayout chapterLayout, playVerseLayout;
    /**
     * Runs on the main-thread handler. While audio plays, updateProgress posts it again every 150
     * ms, so each run refreshes both the bar and the elapsed-time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = player.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When the fragment is shown as the day's verse, the chapter list is hidden behind it.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The hint label is looked up only outside landscape, and each later text change to it
        // checks the same orientation.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playHintText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        durationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int imagePref = prefs.getInt("Background", 1);
        // Night mode takes precedence over the chosen background. Any background value other than
        // 1, 2 or 3 falls through to the fourth image and colour.
        if (prefs.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (imagePref == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (imagePref == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (imagePref == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar works in percent, so its range of 0 to 100 is scaled against the track duration
        // when reading and writing positions.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F51.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int languagePref = prefs.getInt("SelectLanguage", 1);
        // Language values 1 and 2 both use the Devanagari verse and differ only in the hint and
        // the translation. Any other value shows the transliteration with English text.
        if ((languagePref == 1) || (languagePref == 2)) {

            // Landscape shows the verse on one line, while portrait splits it into two lines with
            // a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("कर्मजं बुद्धियुक्ता हि फलं त्यक्त्वा मनीषिण: | जन्मबन्धविनिर्मुक्ता: पदं गच्छन्त्यनामयम्||५१||");
            } else {
                sanskritText.setText("कर्मजं बुद्धियुक्ता हि फलं त्यक्त्वा मनीषिण: |\n" +
                        "जन्मबन्धविनिर्मुक्ता: पदं गच्छन्त्यनामयम्||५१||");
            }
            if (languagePref == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playHintText.setText("इस श्लोक को सुनें");
                englishText.setText("इस तरह, भगवान की भक्ति सेवा में संलग्न होकर, महान संतों या भक्तों को भौतिक दुनिया के कर्म फल से मुक्त कर दिया जाता है। इस तरह वे जन्म और मृत्यु के चक्र से मुक्त हो जाते हैं और सभी दुखों से परे एक स्थान प्राप्त कर लेते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playHintText.setText("हा श्लोक ऐका");
                englishText.setText("याप्रमाणे भगवंतांच्या भक्तिपूर्ण सेवेमध्ये संलग्न होऊन महान ऋषीमुनी अथवा भक्तगन भौतिक जगातील कर्मफळातून मुक्त होतात. अशा रीतीने ते जन्ममृत्यूच्या चक्रातून मुक्त होतात आणि सर्व दुःखांच्या पलीकडील स्थानाची प्राप्ती करतात.");
            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playHintText.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("karma-jaṁ buddhi-yuktā hi phalaṁ tyaktvā manīṣhiṇaḥ janma-bandha-vinirmuktāḥ padaṁ gachchhanty-anāmayam");
            } else {
                sanskritText.setText("karma-jaṁ buddhi-yuktā hi phalaṁ tyaktvā manīṣhiṇaḥ\n" +
                        "janma-bandha-vinirmuktāḥ padaṁ gachchhanty-anāmayam");
            }
            englishText.setText("The wise endowed with equanimity of intellect, abandon attachment to the fruits of actions, which bind one to the cycle of life and death. By working in such consciousness, they attain the state beyond all suffering.");
        }

        // With no player yet, a 2000 ms timer with 500 ms ticks is started instead of preparing
        // audio here.
        if (player == null) {
            waitTimer = new ChapterTwoSection51AutoPlayTimer(this, 2000, 500);
            waitTimer.start();
        }
        // An existing player was reset by an earlier completion or stop, so its source is loaded
        // again before its duration is read.
        if (player != null) {
            prepareAudio();
            durationText.setText(formatTime(player.getDuration()));
            // Auto-play defaults to on, and it starts only when the host activity's current verse
            // is 51.
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 51) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting playback needs a validated network, but audio that is already playing
                // can still be paused offline.
                if (isNetworkAvailable(getContext()) || (player != null && player.isPlaying())) {
                    // The flag is flipped before the player exists so the button follows the tap.
                    // If MediaPlayer.create returns null, the flip is undone and nothing else
                    // changes.
                    playing = !playing;
                    if (player == null) {
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (player == null) {
                        playing = !playing;
                        return;
                    }
                    durationText.setText(formatTime(player.getDuration()));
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
                    // The real pause or start follows the player's actual state, not the flag.
                    // Pausing removes the pending progress callback, and starting begins the
                    // update loop.
                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        player.pause();
                    } else {
                        player.start();
                        updateProgress();
                    }
                    if (player != null) {
                        // On natural completion, the shared selected-item counter in MainActivity
                        // is advanced before the player is reset and the controls return to their
                        // idle look.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language preference: 1 and 2 pick the
                    // two Devanagari messages, and anything else picks the English one.
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showSnackbar(VerseFragment16.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(VerseFragment16.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VerseFragment16.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is ignored before the first play and while the player is idle after a
                // reset, because no prepared track exists to seek in.
                if (player != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 first and then multiplied by the percent.
                            // For example, a 61,550 ms track at 40 gives 615 × 40 = 24,600 ms.
                            int playPosition = (player.getDuration() / 100) * seekBar.getProgress();
                            player.seekTo(playPosition);
                            currentTimeText.setText(formatTime(player.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelWaitTimer();
        // Leaving the screen while audio plays resets the player fully rather than pausing it, so
        // the next play reloads the source. A paused player is left as it is.
        if (player != null) {
            if (player.isPlaying()) {
                onPlaybackComplete(player);
            }
        }
    }

    /**
     * Assumes the player is prepared and the button exists. It flips the shared flag, switches the
     * button to pause, starts the audio and the progress loop, and installs the same completion
     * handling as the click path.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playHintText != null) {
            playHintText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        updateProgress();
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Restarts the track from the beginning only when asked to, and only when a player exists that
     * is not already playing.
     */
    public static void replayIfRequested(boolean autoPlay) {
        if (autoPlay) {
            if (player != null) {
                if (!player.isPlaying()) {
                    // Rewinds to the start after the data source is set again, before playback
                    // restarts.
                    prepareAudio();
                    player.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    public static void cancelWaitTimer() {
        if (waitTimer != null) waitTimer.cancel();
    }

    /**
     * Does nothing unless audio is actually playing. Otherwise it pauses and restores the play
     * button and the hint, and the progress loop stops by itself at its next check.
     */
    public static void pausePlayback() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                playing = false;
                if (playHintText != null) {
                    playHintText.setVisibility(View.VISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. Seconds get a leading zero below ten,
     * and the hours part is added only when it is nonzero. For example, 65,000 ms gives 0 hours, 1
     * minute and 5 seconds.
     */
    public static String formatTime(long ms) {
        int hours = (int) (ms / (1000 * 60 * 60));
        int minutes = (int) (ms % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((ms % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
        return AppUtils.join(
                hours > 0 ? AppUtils.appendSeparator(hours, ":") : "",
                minutes, ":",
                AppUtils.concat(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Loads the shared URL into the player synchronously and rewinds the bar. Any failure is
     * printed and swallowed, which leaves playerIdle unchanged.
     */
    public static void prepareAudio() {
        try {
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer player) {
        player.reset();
        playerIdle = true;
        // Removing the pending callback stops the progress loop at once, so it cannot repaint the
        // bar after the bar is cleared below.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playHintText != null) {
            playHintText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // The loop reschedules itself only while playing, so pausing ends it without an explicit
        // removal.
        if (player.isPlaying()) {
            // The position becomes a percent in floating point before truncation. For example,
            // 30,000 ms of 120,000 ms gives 0.25 × 100 = 25.
            seekBar.setProgress((int) (((float) player.getCurrentPosition() / player.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showSnackbar(VerseFragment16 fragment, String message) {
        // Shows the message briefly, passing the root view and the chapter layout id to the shared
        // helper.
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    // Requires an active network whose internet access has been validated
    public boolean isNetworkAvailable(Context context) {
        boolean hasInternet = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the capabilities come back null and the method reports no
            // internet. Any exception from the lookup also gives false.
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (capabilities != null) {
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    hasInternet = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasInternet;
    }
}
