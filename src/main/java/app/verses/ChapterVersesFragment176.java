/*
 * Shows one verse in Devanagari or romanized text with a translation, themes the screen from saved
 * preferences, and streams the verse audio through one MediaPlayer held in static fields.
 * onCreateView builds the view, then either starts a delayed autoplay timer when no player exists
 * yet or re-prepares the existing one; after that, the play button and the seek bar drive that
 * same player. Playback state lives in statics shared by every instance: playing follows the
 * button icon, and playerIdle marks a reset player that must go through prepareAudio before it can
 * start. While audio plays, handler reposts progressUpdater every 150 ms. onPlaybackCompleted
 * resets the player and the controls, both when a track ends and from onStop.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment176 extends Fragment {

    public ConstraintLayout fragmentLayout, playVerseLayout;
    public View rootView;
    public TextView englishText, sanskritText;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel, currentTimeText, totalDurationText;
    /**
     * Static, so a player created by an earlier instance of this fragment is reused when the view
     * is created again.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True only between onPlaybackCompleted, which resets the player, and the next successful
     * prepareAudio. While it is true, the seek bar ignores touches and the play button re-prepares
     * before starting.
     */
    private static boolean playerIdle = false;
    public int orientation;
    /**
     * Toggled by each accepted button press and by startPlayback, and forced to false on
     * completion. It chooses the icon, while the actual pause or start decision reads
     * mediaPlayer.isPlaying().
     */
    public static boolean playing = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static CountDownTimer countDownTimer = null;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again only while the player is
     * playing, so the loop ends on its own at pause. It also refreshes the elapsed-time label from
     * the same player.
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
     * Anchors the snackbar to the root layout found inside the given fragment's rootView, so it
     * must run after onCreateView has set rootView.
     */
    public static void showSnackbar(ChapterVersesFragment176 context, String message) {
        Snackbar.make(context.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records this fragment under that name in MainActivity's shared field. The chapter list
        // is hidden only when MainActivity.isTodayVerse is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape playLabel is not reassigned, so the static keeps whatever value it already
        // held. For that reason, later uses check the orientation or check for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Night mode overrides the chosen background. For Background, values 1 to 3 pick their own
        // drawable and player colour, and any other value falls through to the fourth pair.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int currentBackground = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (currentBackground == 1) {
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (currentBackground == 2) {
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (currentBackground == 3) {
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // A maximum of 100 makes progress a percentage of the track, which both updateProgress and
        // the seek listener rely on.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterFour%2F1.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with one of two Devanagari translations. Any
        // other value shows the romanized transliteration with the English translation. In
        // landscape the two verse lines are joined onto one line below the speaker line.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("श्रीभगवानुवाच |\nइमं विवस्वते योगं प्रोक्तवानहमव्ययम् | विवस्वान्मनवे प्राह मनुरिक्ष्वाकवेऽब्रवीत् ||१||");
            else
                sanskritText.setText("श्रीभगवानुवाच |\nइमं विवस्वते योगं प्रोक्तवानहमव्ययम् |\nविवस्वान्मनवे प्राह मनुरिक्ष्वाकवेऽब्रवीत् ||१||");
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("इस श्लोक को सुनें");
                englishText.setText("भगवान कृष्ण ने कहा: मैंने सूर्यदेव विवस्वान् को इस अव्यय योग का उपदेश दिया और विवस्वान ने इसे मानव जाति के पिता मनु को दिया, और मनु ने इश्वाकू को दिया।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("हा श्लोक ऐका");
                englishText.setText("भगवान श्रीकृष्ण म्हणाले: मी या अव्ययी योगविद्येचा उपदेश सूर्यदेव विवस्वानाला केला आणि विवस्वानाने तो उपदेश, मानवजातीचा जनक मनूला केला आणि मनुने तो इश्वाकूला केला.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("śhrī bhagavān uvācha\nimaṁ vivasvate yogaṁ proktavān aham avyayam vivasvān manave prāha manur ikṣhvākave ’bravīt");
            else
                sanskritText.setText("śhrī bhagavān uvācha\nimaṁ vivasvate yogaṁ proktavān aham avyayam\nvivasvān manave prāha manur ikṣhvākave ’bravīt");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabel.setText("Play This Verse");
            englishText.setText("The Supreme Lord Shree Krishna said: " +
                    "I taught this eternal science of Yog to the Sun-god, Vivasvan, " +
                    "who passed it on to Manu; and Manu in turn instructed it to Ikshvaku.");
        }
        if (mediaPlayer == null) {
            // After 2 s this loads the verse audio and autoplays it. onStop cancels it.
            countDownTimer = new ChapterFourAutoPlay1Timer(this, 2000, 500);
            countDownTimer.start();
        }
        // A player left from an earlier view gets the data source set again and is prepared before
        // its duration is read. If setDataSource or prepare throws, prepareAudio only prints the
        // trace.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay needs the IsAutoPlay preference, which defaults to true, and also needs
            // ChapterFourActivity.currentPage to be 1.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 1) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(view -> {
            // An active validated network is required to stream, but a press while audio is
            // already playing is accepted offline so that the user can still pause.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag flips before the player is known to exist. If MediaPlayer.create
                // returns null, the check below flips it back and nothing else changes.
                playing = !playing;
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareAudio();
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
                // The pause-or-start choice reads the player's real state rather than the playing
                // flag. Pausing also removes any pending progress update so that the loop stops at
                // once.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // The listener is set again on every press. When a track ends it moves
                    // MainActivity.selectedItem on by one before resetting the player and
                    // controls.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            MainActivity.selectedItem += 1;
                            onPlaybackCompleted(mediaPlayer);
                        }
                    });
                }
            } else {
                // With no network, a message is shown in the selected language: 1 and 2 use their
                // Devanagari text, and any other value uses English.
                int language1 = preferences.getInt("SelectLanguage", 1);
                if (language1 == 1) {
                    showSnackbar(ChapterVersesFragment176.this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (language1 == 2) {
                    showSnackbar(ChapterVersesFragment176.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showSnackbar(ChapterVersesFragment176.this, "Please Connect to Internet..");
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored until a player exists and has been prepared, because seeking
                // a reset player has no source to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Divides before multiplying, so each of the 100 steps is a whole number of
                            // milliseconds. For example, 61,250 ms gives 612 per step, and progress 50
                            // seeks to 30,600. The progress is read after the SeekBar handles this event.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb,
                // which the posted seek depends on.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops a pending autoplay so that it cannot start audio after the fragment leaves the
        // screen.
        cancelCountdown();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Stopping while playing resets the player without moving
                // MainActivity.selectedItem, unlike a natural completion.
                onPlaybackCompleted(mediaPlayer);
            }
        }
    }

    /**
     * Used by autoplay paths, and it expects mediaPlayer to be prepared already. It toggles
     * playing instead of setting it, so it assumes playback was stopped when called.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playLabel != null)
            playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem += 1;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }

    public static void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Hours appear only when nonzero, minutes are not padded, and seconds are padded to two
     * digits. For example, 65,000 ms gives "1:05" and 3,725,000 ms gives 1 h, 2 min, 5 s, shown as
     * "1:2:05".
     */
    public static String formatTime(long milliSecond) {
        String timerString = "";
        String secondsString = "";
        int hours = (int) (milliSecond / (1000 * 60 * 60));
        int minutes = (int) ((milliSecond % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliSecond % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        if (hours > 0) {
            timerString = hours + ":";
        }
        if (seconds < 10) {
            secondsString = "0";
        }
        timerString = timerString + minutes + ":" + secondsString + seconds;
        return timerString;
    }

    /**
     * Reloads audioUrl into the shared player and prepares it synchronously on the calling thread.
     * playerIdle is cleared and the bar rewound only if both steps succeed. Any exception is
     * printed and swallowed.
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
    public static void onPlaybackCompleted(MediaPlayer mp) {
        // Reset returns the player to its idle state, so it needs a new data source and prepare
        // before it can play again. That is what playerIdle tells the button and the seek bar.
        mp.reset();
        playerIdle = true;
        // Removing the pending update ensures that no queued run overwrites the cleared bar and
        // time label.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playLabel != null)
            playLabel.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Casting to float before dividing keeps the fraction. For example, 30,000 ms of a
            // 120,000 ms track gives 0.25, which becomes progress 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // True when the active network has validated internet access
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // When there is no active network, getNetworkCapabilities returns null and the method
            // answers false. Any exception, for example from a null context, also gives false.
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities actNetwork = connectivityManager.getNetworkCapabilities(network);
            return actNetwork != null && (actNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
