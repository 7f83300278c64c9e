/*
 * Shows one verse with a translation and plays that verse's audio, streamed from a fixed URL.
 * onCreateView picks the verse script and translation text from a stored language setting and the
 * orientation, and colours the layout from stored theme settings. It then binds the static player
 * controls to the new layout and either starts a timer or re-prepares the existing player. The
 * play button creates or re-prepares the player, then starts or pauses it. updateProgress reposts
 * itself through the shared handler while audio plays, and onPlaybackComplete resets everything.
 * Because the player, views and flags are static, every instance and static method works on the
 * same state.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

public class ChapterVerseFragment8 extends Fragment {

    /**
     * The player, the player controls and the play flag are static, so they outlive one inflated
     * layout. Each call of onCreateView rebinds the views to its new layout. The null check on mediaPlayer
     * below depends on the player surviving this way.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true when onPlaybackComplete resets the player and back to false only by a successful
     * prepareMedia. While it is true, seeking is ignored and the play button prepares the player
     * again before starting it.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * The no-argument Handler is tied to the looper of the thread that loads the class, so
     * progressUpdater runs there.
     */
    public final static Handler handler = new Handler();
    /**
     * Each run refreshes the bar and reposts itself through updateProgress, then shows the
     * position. The chain ends once the player stops playing or the callbacks are removed.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            int currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static boolean playing = false;
    public static String audioUrl;
    public View rootView;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static CountDownTimer countDownTimer = null;
    public TextView sanskritVerseText, englishVerseText;
    public static SharedPreferences preferences;

    /**
     * The snackbar is anchored to the chapters layout inside the fragment's current rootView, so
     * it needs onCreateView to have run first.
     */
    public static void showSnackbar(ChapterVerseFragment8 context, String message) {
        Snackbar.make(context.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // The shared chapters list is hidden only while MainActivity.isTodayVerse is set;
        // otherwise its visibility is left unchanged.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play hint is looked up only in portrait, so every later use of playTextView checks
        // the orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the chosen background. Background values 1 to 3 pick their own
        // drawable and player colour, and any other value, including 0 or 5, falls through to the
        // fourth set.
        if (isNightMode) {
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

        // The bar works in percent, which updateProgress and the seek code both assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F41.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 show the Devanagari verse with their own hint and translation, and every
        // other value shows the romanised verse in English. In landscape the two half-verses share
        // one line, while portrait splits them with a newline.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("प्राप्य पुण्यकृतां लोकानुषित्वा शाश्वती: समा: | शुचीनां श्रीमतां गेहे योगभ्रष्टोऽभिजायते ||४१||");
            } else {
                sanskritVerseText.setText("प्राप्य पुण्यकृतां लोकानुषित्वा शाश्वती: समा: |\nशुचीनां श्रीमतां गेहे योगभ्रष्टोऽभिजायते ||४१||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("धर्मनिष्ठ योगियों को पुण्य लोक में कई वर्षों के सुखों का आनंद लेने के बाद एक गुणी या गौरवशाली परिवार में पुनर्जन्म मिलता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText("योगभ्रष्ट योगी, पुण्यात्म्यांच्या लोकांमध्ये अनेकानेक वर्षे सुखोपभोग घेतल्यानंतर पुन्हा गुणवान किंवा वैभवशाली कुटुंबामध्ये जन्म घेतात.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("prāpya puṇya-kṛitāṁ lokān uṣhitvā śhāśhvatīḥ samāḥ śhuchīnāṁ śhrīmatāṁ gehe yoga-bhraṣhṭo ’bhijāyate");
            } else {
                sanskritVerseText.setText("prāpya puṇya-kṛitāṁ lokān uṣhitvā śhāśhvatīḥ samāḥ\nśhuchīnāṁ śhrīmatāṁ gehe yoga-bhraṣhṭo ’bhijāyate");
            }
            englishVerseText.setText("The unsuccessful yogis, upon death, go to the abodes of the virtuous. After dwelling there for many ages, they are again reborn in the earth plane, into a family of pious and prosperous people. ");

        }

        // No player exists yet, so a timer is started with this fragment, 2000 and 500. onPause
        // cancels it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSixAutoPlayTimer3(this, 2000, 500);

            countDownTimer.start();
        }

        // A player from an earlier layout is prepared again here. If it was not reset,
        // setDataSource throws, the exception is only printed, and playerIdle stays as it was.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAuto = preferences.getBoolean("IsAutoPlay", true);
            // Audio starts by itself only if the IsAutoPlay setting (default true) is on and the
            // activity's current verse is 41.
            if (isAuto && ChapterSixActivity.currentVerse == 41) {
                autoPlay();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pause is still allowed without a network, because a playing player passes this
                // check even when the connection is down.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist. If
                    // MediaPlayer.create fails and returns null, the flip is undone and nothing
                    // else happens.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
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
                    // The player's real state decides between pause and start. Pausing removes the
                    // pending progress callback so the bar stops moving, and starting kicks off
                    // the update loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion the shared selectedItem counter is raised by one before
                        // the reset, so every finished playback advances it once.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showSnackbar(ChapterVerseFragment8.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(ChapterVerseFragment8.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVerseFragment8.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while no player exists or it is reset and unprepared.
                // Returning false lets the SeekBar handle the drag itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress runs from 0 to 100, so scale it onto the track length
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        // Leaving the fragment cancels the pending timer, and if audio is playing it is stopped
        // through onPlaybackComplete. The player is then reset, so the next play must prepare it
        // again.
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * The player must already be prepared, because start is called without a null or idle check.
     * The flag is toggled rather than set, so it ends up true only if it was false.
     */
    public static void autoPlay() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Minutes are not zero-padded and hours appear only when nonzero. For example, 3,725,000 ms
     * gives 1 hour, 2 minutes and 5 seconds, which formats as "1:2:05", and 65,000 ms formats as
     * "1:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return ((hours > 0) ? hours + ":" : "") + minutes + ":" + ((seconds < 10) ? "0" + seconds : seconds);
    }

    /**
     * Only valid after a reset has put the player back in its idle state. Any failure, including a
     * network error during the blocking prepare, is printed and leaves playerIdle unchanged.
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
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);

        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Progress is the position as a fraction of the duration scaled to 100. For example, 45,000 of
     * 180,000 ms gives 0.25, so the bar is set to 25. The next update is posted 150 ms later, and
     * once the player is not playing nothing is posted and the loop ends.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            long currentDuration = mediaPlayer.getCurrentPosition();
            float progress = (float) currentDuration / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports the validated capability. No active
     * network gives null capabilities and so false, and any exception, such as a null context, is
     * printed and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    isAvailable = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }
}
