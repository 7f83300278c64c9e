/*
 * Shows one verse in a language taken from saved preferences and streams its recitation, with a
 * play button, a seek bar and elapsed and total time labels. onCreateView binds the views into
 * static fields, themes the screen from preferences and fills in the verse text for the current
 * orientation. It then either starts a short timer, when no player exists yet, or re-prepares the
 * existing player and may auto-play. Playback state lives in static fields shared by the static
 * helpers: the player, the playing flag, the idle flag and a handler that repeats seekBarUpdater
 * while audio plays. Completion and onPause both go through onPlaybackComplete, which resets the
 * player, so the next start must go through prepareMediaPlayer first.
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

import app.common.ui.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment234 extends Fragment {
    public TextView sanskritVerseText, englishVerseText;
    public int orientation;
    /**
     * Static and shared; null until the play button creates it, and after onPlaybackComplete it
     * stays non-null but reset, with playerIdle set to true.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True from the moment onPlaybackComplete resets the player until prepareMediaPlayer succeeds;
     * while it is true, seek bar touches are ignored and a click re-prepares the player.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static final Handler handler = new Handler();
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Flipped by clicks and by startPlayback rather than read from the player; it only picks the
     * button icon and the hint visibility, while the actual pause or start follows
     * mediaPlayer.isPlaying().
     */
    public static boolean playing = false;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public View rootView;
    public static CountDownTimer countDownTimer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // With the today-verse flag set, the chapter list held by MainActivity is hidden.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The play hint only exists in the portrait layout
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // This one preferences file supplies the background, night mode, language and auto-play
        // settings; the click handler reads the language from it again at click time.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode wins over the background choice; values 1 to 3 each pick their own drawable
        // and player colour, any other value falls to the fourth pair, and a missing key counts as
        // 1.
        int background = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is a percentage from 0 to 100 of the track length; both updateSeekBar and the
        // touch seek depend on this range.
        seekBar.setMax(100);

        // Compared with ChapterEightActivity.currentVerse below to decide whether auto-play fires
        // on this screen.
        final int verseNumber = 19;

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/ChapterEight%2F19.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Value 1 or 2 shows the verse in Devanagari with a translation in that script, and any
        // other value shows the romanized verse with an English translation; the default is 1.
        // Landscape puts both halves of the verse on one line, while portrait splits them with a
        // newline.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("भूतग्राम: स एवायं भूत्वा भूत्वा प्रलीयते | रात्र्यागमेऽवश: पार्थ प्रभवत्यहरागमे ||१९||");
            } else {
                sanskritVerseText.setText("भूतग्राम: स एवायं भूत्वा भूत्वा प्रलीयते |\nरात्र्यागमेऽवश: पार्थ प्रभवत्यहरागमे ||१९||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("बार-बार, जब ब्रह्मदेव का दिन होता है, सभी जीवित प्राणी अस्तित्व में आते हैं, और जब ब्रह्मदेव की रात होती है, तो वे खुद ब खुद उनका विलीन हो जाता हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText("पुनः पुन्हा जेव्हा ब्रह्मदेवाचा दिवस होतो तेव्हा सर्व जीव अस्तित्वात येतात आणि ब्रम्हदेवाची रात्र होते तेव्हा आपोआपच त्यांचा लय होतो.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("bhūta-grāmaḥ sa evāyaṁ bhūtvā bhūtvā pralīyate " + "rātryāgame ’vaśhaḥ pārtha prabhavatyahar-āgame");
            } else {
                sanskritVerseText.setText("bhūta-grāmaḥ sa evāyaṁ bhūtvā bhūtvā pralīyate\n" + "rātryāgame ’vaśhaḥ pārtha prabhavatyahar-āgame");
            }

            englishVerseText.setText("The multitudes of beings repeatedly take birth with the advent of Brahma’s day, and are reabsorbed on the arrival of the cosmic night, to manifest again automatically on the advent of the next cosmic day.");
        }

        // The timer, running 2000 ms with 500 ms ticks, starts only while no player exists. It is
        // cancelled in onPause.
        if (mediaPlayer == null) {
            // Built only when no player exists; it receives this fragment, a 2000 ms length and a
            // 500 ms tick interval.
            countDownTimer = new ChapterEightAutoPlayTimer6(this, 2000L, 500L);
            countDownTimer.start();
        }

        // A player kept from an earlier screen gets this verse's audioUrl and is prepared
        // synchronously before its duration is shown; setDataSource works only on an idle player,
        // and a failure is just printed, leaving playerIdle unchanged.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play is on unless turned off, and fires only when
            // ChapterEightActivity.currentVerse equals this verse number.
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEightActivity.currentVerse == verseNumber)
                    startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a validated network the player is only touched to pause a playing verse.
                // Otherwise a message is shown in the selected language.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first so the icon below matches the new state; it is
                    // flipped back if no player could be created.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares the player itself and returns null on
                        // failure, which the check below handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // An existing player here has been reset on completion, so it needs its
                        // data source and prepare again before it can start.
                        prepareMediaPlayer();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // The duration is read after any create or re-prepare, so the total label
                    // matches the loaded track.
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's real state, not the flag, decides between pausing and starting;
                    // pausing also removes the pending seek bar update so the loop stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(seekBarUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }

                    if (mediaPlayer != null) {
                        // Set again on every click; when the track ends, MainActivity.selectedItem
                        // is advanced and the player is reset through onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Value 1 and value 2 each get their own message, and any other value gets the
                    // English one.
                    if (preferences.getInt("SelectLanguage", 1) == 1) {
                        showMessage(ChapterVersesFragment234.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (preferences.getInt("SelectLanguage", 1) == 2) {
                        showMessage(ChapterVersesFragment234.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment234.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored when no player exists or it has been reset, since seeking
                // needs a prepared track.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Seek bar progress is a percentage of the track length
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the seek bar's own handling, which moves the
                // thumb and progress.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Shows a short snackbar through AppUtils, using the fragment's rootView and the chapters
     * layout id; rootView is set only in onCreateView, so this is usable only after that.
     */
    public static void showMessage(ChapterVersesFragment234 chapterVersesFragment234, String message) {
        AppUtils.showSnackbar(chapterVersesFragment234.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    /**
     * Used for auto-play on a player already prepared in onCreateView: it starts the audio, shows
     * the pause icon, begins the seek bar loop and installs the same completion listener as the
     * button. It flips playing rather than setting it.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateSeekBar();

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
     * Does nothing when no timer was created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Each run refreshes the bar first, which re-posts this runnable while audio plays, and then
     * updates the elapsed-time label.
     */
    public static final Runnable seekBarUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currTime));
        }
    };

    /**
     * Example: 3725000 ms gives hours 1, remainder 125000, minutes 2, remainder 5000, seconds 5.
     * The hour part and its colon are added only when hours is above 0, and seconds below 10 get a
     * leading "0".
     */
    public static String formatTime(long timeInMilliseconds) {
        int hours = (int) (timeInMilliseconds / 3600000);
        long remainingMilliseconds = (timeInMilliseconds % 3600000);
        int minutes = (int) remainingMilliseconds / 60000;
        remainingMilliseconds = remainingMilliseconds % 60000;
        int seconds = (int) remainingMilliseconds / 1000;

        String formattedTime = "";
        if (hours > 0) {
            formattedTime = AppUtils.appendText(hours, ":");
        }

        return AppUtils.join(formattedTime, minutes, ":", AppUtils.appendNumber((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * Expects a fresh or reset player, and prepare() blocks until the stream is ready. Only on
     * success are playerIdle cleared and the bar zeroed; any exception is printed and leaves both
     * unchanged.
     */
    public static void prepareMediaPlayer() {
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
    public static void onPlaybackComplete(MediaPlayer player) {
        // reset keeps the object but returns it to the idle state, so it needs setDataSource and
        // prepare again; playerIdle records this for the click handler and the seek bar.
        player.reset();
        playerIdle = true;
        // Removing the pending runnable ends the seek bar loop, and the UI goes back to the
        // stopped look with the time shown as 0:00.
        handler.removeCallbacks(seekBarUpdater);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Returns true only when the active network reports the validated capability; with no active
     * network the capabilities are null and the result is false, and any exception also yields
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean networkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
            if (nc == null) return false;
            networkAvailable = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkAvailable;
    }

    /**
     * Example: position 30000 of 120000 ms gives 0.25 * 100 = 25. seekBarUpdater is re-posted
     * after 150 ms only while the player is playing, so the loop ends by itself once playback
     * pauses or stops.
     */
    public static void updateSeekBar() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);

            handler.postDelayed(seekBarUpdater, 150);
        }
    }
}
