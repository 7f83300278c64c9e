/*
 * Shows verse 37 in the script and translation chosen by the SelectLanguage preference, themes the
 * screen from the IsNightMode and Background preferences, and streams the verse audio through one
 * MediaPlayer held in static fields. onCreateView binds the views into statics, then either
 * prepares an existing player or starts a two-second timer that creates one, autoplaying when
 * ChapterTwoActivity.currentVerse is 37. The play button, seek bar, progress loop and completion
 * listener all share the static player, the playing and playerIdle flags and the handler. A player
 * reset by onPlaybackComplete must pass through prepareAudio before it starts again. The public
 * static methods let playback be driven without a fragment instance.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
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
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment204 extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public ConstraintLayout fragmentLayout, playLayout;
    public static String audioUrl;
    public TextView sanskritVerseView, englishVerseView;
    /**
     * One player shared by every instance of this fragment; null until the timer or the play
     * button creates it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player, meaning it has no data source and needs
     * prepareAudio before it can start or seek; prepareAudio sets it back to false only when
     * preparing succeeds.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    /**
     * All progress ticks are posted through this single handler, so removeCallbacks on it stops
     * the loop.
     */
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and the elapsed time while the verse is playing
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // updateProgress has already re-posted this runnable if audio is still playing, so the
            // loop repeats every 150 ms until playback stops.
            long currentTimePlayed = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTimePlayed));
        }
    };
    public View rootView;
    public int orientation;
    /**
     * Tracks whether the UI shows the pause state; the click handler flips it before acting and
     * flips it back if no player could be made.
     */
    public static boolean playing = false;
    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only in portrait, so in landscape the static field keeps
        // whatever it held before; later uses guard it with an orientation or null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backIndex = preferences.getInt("Background", 1);
        // Night mode overrides the chosen background; otherwise Background 1, 2 or 3 picks its
        // drawable and player colour, and any other value, such as 0 or 5, falls to the fourth.
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backIndex == 1) {
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backIndex == 2) {
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backIndex == 3) {
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is kept as a percentage from 0 to 100, which updateProgress and the seek
        // listener both assume.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F37.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        String sanskritText, englishText;
        int selectedLang = preferences.getInt("SelectLanguage", 1);
        // SelectLanguage 1 and 2, the default being 1, show the Devanagari verse with their own
        // play label and translation; any other value shows the romanized verse with the English
        // label and translation.
        if (selectedLang == 1 || selectedLang == 2) {
            String playVerse;
            // Landscape joins both halves of the verse on one line; portrait breaks it with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText = "हतो वा प्राप्स्यसि स्वर्गं जित्वा वा भोक्ष्यसे महीम् | तस्मादुत्तिष्ठ कौन्तेय युद्धाय कृतनिश्चय: ||३७||";
            } else {
                sanskritText = "हतो वा प्राप्स्यसि स्वर्गं जित्वा वा भोक्ष्यसे महीम् |\n" +
                        "तस्मादुत्तिष्ठ कौन्तेय युद्धाय कृतनिश्चय: ||३७||";
            }
            if (selectedLang == 1) {
                playVerse = "इस श्लोक को सुनें";
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText(playVerse);
                }
                englishText = "हे कौन्तेया! तुम युद्ध के मैदान में मारे जाओगे तो तुम्हे स्वर्ग प्राप्त होगा या तुम विजयी होंगे तो तुम पृथ्वी के राज्य का आनंद लोगे। इसलिए उठो और युद्ध करो।";
            } else {
                playVerse = "हा श्लोक ऐका";
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText(playVerse);
                }
                englishText = "हे कौन्तेया! रणभूमीवर तू मारला जाशील आणि तुला स्वर्गप्राप्ती होईल किंवा तू विजयश्री प्राप्त करून पृथ्वीचे साम्राज्य उपभोगशील. म्हणून दृढनिश्चयी होऊन ऊठ आणि युद्ध कर.  " ;
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText = "hato vā prāpsyasi swargaṁ jitvā vā bhokṣhyase mahīm tasmād uttiṣhṭha kaunteya yuddhāya kṛita-niśhchayaḥ";
            } else {
                sanskritText = "hato vā prāpsyasi swargaṁ jitvā vā bhokṣhyase mahīm\n" +
                        "tasmād uttiṣhṭha kaunteya yuddhāya kṛita-niśhchayaḥ";
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishText = "If you fight, you will either be slain on the battlefield and go to the celestial abodes, or you will gain victory and enjoy the kingdom on earth. Therefore arise with determination, O son of Kunti, and be prepared to fight.";
        }
        sanskritVerseView.setText(sanskritText);
        englishVerseView.setText(englishText);

        // Loads the verse audio after a short delay when no player exists yet
        class MyCount extends CountDownTimer {
            MyCount(long startTime, long interval) {
                super(startTime, interval);
            }

            /**
             * Ticks are ignored; only the finish matters.
             */
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                // A player is created only if it is still null, so one made by the button during
                // the wait is kept.
                if (mediaPlayer == null)
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                if (mediaPlayer != null) {
                    // The duration is read after prepareAudio so the total time label matches the
                    // loaded audio.
                    prepareAudio();
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                }
                // Autoplay needs the IsAutoPlay preference, which defaults to true, and this verse
                // being the active one, 37, and a created player.
                if (preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 37 && mediaPlayer != null) {
                    startPlayback();
                }
            }
        }
        // Only a missing player schedules the timer: with a 2000 ms start and 500 ms interval,
        // onFinish runs about two seconds later. The timer is static so that cancelCountDown and
        // onPause can stop it.
        if (mediaPlayer == null) {
            countDownTimer = new MyCount(2000, 500);
            countDownTimer.start();
        }

        // When a player survives from an earlier view, it is prepared and autoplayed right away,
        // without waiting for a timer.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 37) {
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(view -> {
            // Without a validated network the button still works while audio is playing, so the
            // user can pause; otherwise it shows an offline message.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                playing = !playing;
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareAudio();
                }
                // MediaPlayer.create returns null on failure; the flag flip is undone so the
                // playing state matches the unchanged UI.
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
                // The player's real state decides between pause and start, while the icon follows
                // the flipped flag; pausing removes pending ticks so the loop stops.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                // The listener is set on each click; when the audio ends it advances
                // MainActivity.selectedItem, then resets the player and UI.
                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mm) {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mm);
                        }
                    });
                }
            } else {
                String message;
                // The message follows the same language codes: 1 and 2 give the two Devanagari
                // messages, and any other value gives English.
                int langCode = preferences.getInt("SelectLanguage", 1);
                if (langCode == 1) {
                    message = "कृपया इंटरनेट से कनेक्ट करें";
                } else if (langCode == 2) {
                    message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                } else {
                    message = "Please Connect to Internet..";
                }
                showMessage(message);
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A reset player has no source to seek in, so while it is idle a touch only moves
                // the bar.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBarTouched = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBarTouched.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // Dividing first truncates: a 65,432 ms track at 50% gives 654 * 50 =
                            // 32,700 ms.
                            int seekPoint = (totalDuration / 100) * seekBarTouched.getProgress();
                            mediaPlayer.seekTo(seekPoint);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so its thumb still
                // moves.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pending timer is cancelled so it cannot create or autoplay a player after the
        // fragment pauses.
        cancelCountDown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Leaving the screen stops playing audio by resetting the player, without advancing
            // selectedItem the way a natural end does.
            onPlaybackComplete(mediaPlayer);
        }
    }

    private void showMessage(String message) {
        // The snackbar is anchored to the root layout of this fragment's view.
        Snackbar.make(rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Assumes a non-null, prepared player and bound views; it shows the pause icon and hides the
     * label before starting, and updateProgress then begins the tick loop.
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
            mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mm) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mm);
                }
            });
        }
    }

    /**
     * Does nothing unless seek is true and a player exists that is not playing; then the audio is
     * re-prepared, rewound to 0 and started through startPlayback.
     */
    public static void restartPlayback(boolean seek) {
        if (seek) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareAudio();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static CountDownTimer countDownTimer = null;

    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Unlike onPlaybackComplete, pausing keeps the player prepared at its position, so playerIdle
     * stays false and a later start resumes from there.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Hours appear only when nonzero and minutes are not padded: 65,000 ms gives 1:05, 3,725,000
     * ms gives 1:2:05, and 0 gives 0:00.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / 1000);

        String timeString = "";
        if (hours > 0) {
            timeString += hours + ":";
        }
        timeString += minutes + ":";
        if (seconds < 10) {
            timeString += "0";
        }
        timeString += seconds;
        return timeString;
    }

    /**
     * Sets audioUrl as the source and prepares synchronously; on any exception the trace is
     * printed, and playerIdle and the bar are left as they were.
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
    public static void onPlaybackComplete(MediaPlayer mm) {
        mm.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Schedules the next tick only while playing: at 30,000 ms of a 120,000 ms track the bar
        // is set to 25, and progressUpdater runs again after 150 ms.
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * True only when the active network reports the validated capability; no active network, null
     * capabilities or any exception give false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
