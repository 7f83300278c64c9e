/*
 * Shows one verse with its text, translation and a streaming audio player, choosing the text by
 * the saved language and orientation and the colours by the saved night mode and background theme.
 * onCreateView binds the static views, then either starts a timer when no player exists yet or
 * prepares the existing player and may auto-play it. The play button switches between start and
 * pause, creating the player on first use and preparing it again after a reset. While audio plays,
 * updateProgress and progressUpdater repost each other every 150 ms to move the seek bar and time
 * label, and onPlaybackComplete resets the player and controls on completion or from onPause.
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
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Views and the player are static, so every new view from onCreateView rebinds them and the most recent view
 * wins. The static callbacks below drive only that view.
 */
public class ChapterVersesFragment194 extends Fragment {
    /**
     * Shared by every instance and null until a play-button press creates it; nothing in this
     * class sets it back to null, since onPlaybackComplete only resets it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and until prepareMedia succeeds; while it
     * is true the player has no source, so the play button prepares it again and the seek listener
     * does nothing.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Built with the looper of the thread that first loads this class, so progress updates run on
     * that thread.
     */
    public static final Handler progressHandler = new Handler();
    /**
     * Each run moves the bar through updateProgress, which posts this runnable again 150 ms later
     * only while audio plays, then shows the current position; the loop ends when playback stops
     * or the callbacks are removed.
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
     * Drives the button icon; it is flipped before the player is touched, so it can briefly differ
     * from mediaPlayer.isPlaying().
     */
    public static boolean playing = false;
    public TextView englishText;
    public TextView sanskritText;
    public int orientation;
    public View rootView;
    /**
     * Set on each onCreateView and read by the static prepareMedia.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;

    public static void showMessage(ChapterVersesFragment194 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Started in onCreateView only when no player exists yet, and cancelled in onPause through
     * cancelTimer.
     */
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;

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
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only in portrait; in landscape the static field keeps
        // whatever an earlier view bound, or null, which is why later uses check it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // This one preferences file supplies night mode, background theme, language and auto-play;
        // it is static so the click handler can read it.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int theme = preferences.getInt("Background", 1);
        // Night mode overrides the theme; theme values 1 to 3 pick their own drawable and colour,
        // and any other stored value falls to the fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (theme == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (theme == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

            } else if (theme == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }


        // With a maximum of 100 the bar progress is a percentage of the track, which
        // updateProgress and the seek listener both rely on.
        seekBar.setMax(100); // Set the maximum progress as 100
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/ChapterEleven%2F16.mp3?alt=media&token=DOWNLOAD_TOKEN";


        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 show the Devanagari verse with a translation and play label in the
        // matching language; any other value shows a transliteration and English.
        if (language == 1 || language == 2) {
            // Landscape puts the verse on one line; portrait breaks it into four lines and also
            // sets the play label, which is only bound in that layout.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अनेकबाहूदरवक्त्रनेत्रं पश्यामि त्वां सर्वतोऽनन्तरूपम् | नान्तं न मध्यं न पुनस्तवादिं पश्यामि विश्वेश्वर विश्वरूप ||१६||");

            } else {
                sanskritText.setText("अनेकबाहूदरवक्त्रनेत्रं\n" +
                        "पश्यामि त्वां सर्वतोऽनन्तरूपम् |\n" +
                        "नान्तं न मध्यं न पुनस्तवादिं\n" +
                        "पश्यामि विश्वेश्वर विश्वरूप ||१६||");
                if (language == 1) {
                    playTextView.setText("इस श्लोक को सुनें");
                } else {
                    playTextView.setText("हा श्लोक ऐका");
                }
            }

            if (language == 1) {
                englishText.setText("हे विश्वेश्वर ! हे विश्वरूप ! आपके शरीर में मुझे असीम और बिखरी हुई असंख्य भुजाएँ, पेट और आँखें दिखाई देती हैं। मैं आप में शुरुआत, मध्य और अंत नहीं देखता हूं।");
            } else {
                englishText.setText("हे विश्वेश्वर ! हे विश्वरूप ! तुमच्या देहामध्ये मी अमर्यादित आणि सर्वत्र पसरलेल्या, असंख्य भुजा, उदरे आणि नेत्रांना पाहतो आहे. तुमच्यामध्ये मला आदि, मध्य आणि अंत काहीच दिसत नाही. ");
            }
        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("aneka-bāhūdara-vaktra-netra\u1E41 paśhyāmi tvā\u1E41 sarvato ’nanta-rūpam " +
                        "nānta\u1E41 na madhya\u1E41 na punas tavādi\u1E41 paśhyāmi viśhveśhvara viśhva-rūpa"
                );

            } else {
                sanskritText.setText("aneka-bāhūdara-vaktra-netra\u1E41\n" +
                        "paśhyāmi tvā\u1E41 sarvato ’nanta-rūpam\n" +
                        "nānta\u1E41 na madhya\u1E41 na punas tavādi\u1E41\n" +
                        "paśhyāmi viśhveśhvara viśhva-rūpa");
                playTextView.setText("Play This Verse");
            }

            englishText.setText("I see your infinite form in every direction, with countless arms, stomachs, faces, and eyes. O Lord of the universe, whose form is the universe itself, I do not see in you any beginning, middle, or end.");
        }

        // With no player yet, a timer is built from this fragment, 2000 and 500 and started;
        // onPause cancels it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenAutoPlayTimer16(this, 2000, 500);

            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            // A player left from an earlier view is prepared again with audioUrl before its
            // duration is shown.
            prepareMedia();

            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            // Auto-play defaults to on. It also requires currentVerse to be 16.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 16) {
                autoPlay();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A press is accepted with a validated network, or without one when audio is
                // already playing so it can still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back below if no player could be made.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns null when the stream cannot be opened or
                        // prepared, which the check below handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // After a reset the player has no source, so it must be prepared before
                        // start.
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows the flipped flag: pause when now playing, play otherwise.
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
                    // Start or pause is chosen from the player's real state rather than the flag;
                    // pausing also stops the progress loop.
                    if (mediaPlayer.isPlaying()) {
                        progressHandler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the shared selectedItem counter in MainActivity rises by
                        // one and the player and controls are reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Languages 1 and 2 get their own message and any other value gets the English
                    // one.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment194.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment194.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment194.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Skipped when no player exists or it has been reset, since a reset player has no
                // duration to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // The division runs first: a 45,678 ms track gives 456 ms per step, so
                            // progress 50 seeks to 22,800 ms, slightly short of the exact half.
                            int newPosition = (totalDuration / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(newPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // its progress before the posted seek runs.
                return false;
            }
        });


        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the timer and, if audio is playing, resets the player so it
        // stops; the next press prepares it again because playerIdle is then true.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a prepared player that is not playing: it flips playing, shows the pause icon,
     * starts audio and starts the progress loop, then sets the same completion listener the play
     * button uses.
     */
    public static void autoPlay() {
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
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * For 65,000 ms the hours part is empty, minutes is 1 and seconds 5 gets a leading "0", giving
     * the parts of 1:05; for 3,725,000 ms hours is 1, minutes 2 and seconds 5.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        long remainder = milliseconds % 3600000;
        int minutes = (int) (remainder / 60000);
        int seconds = (int) ((remainder % 60000) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.intThenText(hours, ":") : "", minutes, ":", AppUtils.textThenInt(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Gives the player audioUrl as its source and prepares it synchronously, blocking the calling
     * thread while the stream opens; playerIdle is cleared and the bar rewound only on success,
     * and any failure is just logged.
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        progressHandler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // Does nothing while paused or stopped, which is what ends the 150 ms loop. At 12,000 ms
        // of a 48,000 ms track the ratio is 0.25, so progress is 25 of the bar's 100.
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            progressHandler.postDelayed(progressUpdater, 150);
        }
    }

    // True only when the active network has a validated internet connection
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
