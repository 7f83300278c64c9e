/*
 * Shows one verse in the script and language picked by stored preferences and screen orientation,
 * and streams its audio through a single static MediaPlayer with a play button, a seek bar and
 * elapsed and total time labels. The player, the views it updates and the flags are static so that
 * the static methods and anonymous listeners can reach them. Each new view overwrites the static
 * view fields, so they always point at the latest inflated layout. The player starts as null and
 * is built by the first play tap. After playback completes, or the fragment pauses mid-play,
 * onPlaybackComplete resets it and raises playerIdle, so the next play has to go through
 * prepareMediaPlayer. While audio plays, progressUpdater and updateProgress call each other every
 * 150 ms, and removeCallbacks stops that loop.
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

import app.helpers.MessageHelper;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * One screen for a single verse; the static state below is shared by every instance of this class.
 */
public class ChapterVersesFragment145 extends Fragment {
    public TextView sanskritText, englishText;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    /**
     * Static view references, reassigned in each onCreateView and read by the static playback
     * methods.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Null until the first successful play tap creates it; being static, it outlives the fragment
     * view and is reused by later instances.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete after reset and cleared only when prepareMediaPlayer succeeds; it
     * decides whether a tap must re-prepare the player and whether seeking is allowed.
     */
    private static boolean playerIdle = false;
    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this class.
     */
    public static final Handler handler = new Handler();
    public static String audioUrl;
    /**
     * Each run refreshes the bar through updateProgress, which posts this runnable again only
     * while the player is playing, so the loop ends by itself once playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks the state the button shows; it is flipped by taps and by startPlayback and forced to
     * false on completion.
     */
    public static boolean playing = false;
    public static SharedPreferences preferences;
    public View rootView;
    public int orientation;
    public static CountDownTimer countDownTimer = null;

    /**
     * Static with an explicit fragment so the anonymous click listener can call it; the snackbar
     * is shown in this fragment's root view.
     */
    public static void showMessage(ChapterVersesFragment145 fragment, String message) {
        MessageHelper.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    // Inflates the verse layout and wires up the audio player.
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // The play hint exists only for portrait; lines below that write its text repeat this
        // orientation test.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        int background;
        preferences = requireContext().getSharedPreferences(
                "com.example.bhagavadgita", Context.MODE_PRIVATE
        );
        // Background defaults to 1; night mode overrides whatever background is stored, and any
        // value other than 1, 2 or 3 gets the fourth drawable and colour.
        background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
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
        }

        // A maximum of 100 makes progress a percentage of the duration, which the seek math and
        // updateProgress both assume.
        playSeekBar.setMax(100);

        // The same URL feeds both MediaPlayer.create on the first tap and setDataSource in
        // prepareMediaPlayer.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeven%2F11.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with one of two Devanagari translations, and
        // any other value shows the romanised verse with English; landscape keeps both halves on
        // one line, portrait splits them with a newline.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("बलं बलवतां चाहं कामरागविवर्जितम् | " +
                        "धर्माविरुद्धो भूतेषु कामोऽस्मि भरतर्षभ ||११||");
            } else {
                sanskritText.setText("बलं बलवतां चाहं कामरागविवर्जितम् |\n" +
                        "धर्माविरुद्धो भूतेषु कामोऽस्मि भरतर्षभ ||११||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("मैं बलवानों का बल हूँ जो काम के साथ-साथ अनासक्त भी है। हे भरतश्रेष्ठ " +
                        "अर्जुन ! मैं एक ऐसा काम भी हूं जो धर्मशास्त्र के खिलाफ नहीं है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("मी बलवानांचे बल आहे जे काम तसेच आसक्तिरहित असते. " +
                        "हे भरतश्रेष्ठ अर्जुन ! धर्मतत्त्वांविरुद्ध नसणारा कामही मीच आहे.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Unicode escapes supply the diacritic letters of the romanised text.
                sanskritText.setText("bala\u1E41 balavat\u0101\u1E41 ch\u0101ha\u1E41 k\u0101ma-r\u0101ga-vivarjitam "
                        + "dharm\u0101viruddho bh\u016Bte\u1E63hu k\u0101mo \u2019smi bharatar\u1E63habha");
            } else {
                sanskritText.setText("bala\u1E41 balavat\u0101\u1E41 ch\u0101ha\u1E41 k\u0101ma-r\u0101ga-vivarjitam\n"
                        + "dharm\u0101viruddho bh\u016Bte\u1E63hu k\u0101mo \u2019smi bharatar\u1E63habha");
            }
            englishText.setText("O best of the Bharatas, in strong persons, I am their strength devoid of desire and passion. I am sexual activity not conflicting with virtue or scriptural injunctions.");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
        }

        // No player yet: start the timer that handles the first setup.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSevenVerse11AutoPlayTimer(
                    this, 2000, 500
            );
            countDownTimer.start();
        }
        // A player left over from an earlier view is re-prepared here (failures are swallowed
        // inside), and starts at once when auto-play, on by default, is set and the activity's
        // current page is 11.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if (preferences.getBoolean("IsAutoPlay", true) &&
                        ChapterSevenActivity.currentPage == 11) {
                    startPlayback();
                }
            }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback may start only on a validated network, but a player that is already
                // playing can still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped before the player is touched; if creation fails, the second flip
                    // below restores it.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create hands back a player that is already prepared, so only
                        // a reset player goes through prepareMediaPlayer.
                        mediaPlayer = MediaPlayer.create(getContext(),
                                Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // Duration is read after creation or preparation so the label matches the
                    // loaded stream.
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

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

                    // The player's real state, not the playing flag, chooses pause or start;
                    // pausing drops the pending updater so the progress loop halts, and starting
                    // begins the loop again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // The listener is attached on every tap; on completion it increments
                    // MainActivity.selectedItem and then resets the player and the controls.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language setting, and any value other
                    // than 1 or 2 gets English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment145.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment145.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else {
                        showMessage(ChapterVersesFragment145.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is reset and unprepared, because it has no
                // stream loaded then.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int seekPosition = seekBar.getProgress();
                            int duration = mediaPlayer.getDuration();
                            // Percent times one hundredth of the duration, using integer division;
                            // for example, progress 50 with a duration of 90500 ms gives 50 × 905
                            // = 45250 ms.
                            int newPosition = (seekPosition * (duration / 100));
                            mediaPlayer.seekTo(newPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // the thumb and the progress.
                return false;
            }
        });

        return rootView;
    }

    // Stops the timer and any running playback when the fragment pauses.
    @Override
    public void onPause() {
        super.onPause();
        cancelCountDown();
        // Only a playing player is reset; a paused one keeps its state and position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be non-null and prepared; it switches the controls to the pause look,
     * starts the audio and the progress loop, and attaches the same completion handling as a tap.
     */
    public static void startPlayback() {
        // Flipped rather than set, so it ends true only if it was false before the call.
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

    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Hours are shown only when non-zero and minutes are not zero-padded; for example, 3725000 ms
     * gives 1 hour, 2 minutes and 5 seconds, so "1:2:05", while 65000 ms gives "1:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    public static void prepareMediaPlayer() {
        try {
            // setDataSource is only accepted in the idle state, so this expects the player to have
            // been reset first. Any failure is printed and swallowed, leaving progress as it was.
            mediaPlayer.setDataSource(audioUrl);
            // prepare() is synchronous, so the calling thread waits while the stream loads.
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;

        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime(0) returns.
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from truncating to zero; for example, 30000 ms of
            // 120000 ms gives 0.25 × 100 = 25.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
            );
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(
                    network
            );
            // Requires a validated network, not only a connected one; any exception, such as a
            // null context from a detached fragment, yields false.
            return networkCapabilities != null && networkCapabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED
            );
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
