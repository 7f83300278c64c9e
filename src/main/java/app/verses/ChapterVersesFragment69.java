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
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Shows one verse in the script and language chosen in preferences, and plays its audio through
 * one MediaPlayer. The player, the player views, the timer and the flags are static, so the static
 * playback methods act on whatever the most recent onCreateView assigned.
 */
public class ChapterVersesFragment69 extends Fragment {
    public View rootView;
    public TextView sanskritTextView, englishTextView;
    public int orientation;
    /**
     * These views are reassigned on each onCreateView; the static methods below always update the
     * most recently inflated set.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView
            currentTimeView,
            totalDurationView,
            playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public ConstraintLayout playVerseLayout, chaptersLayout;

    /**
     * Set in onCreateView and read both when a player is created on first play and when an
     * existing player is prepared again.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * Becomes true once onPlaybackCompleted resets the player; the next play must go through
     * prepareAudio first, and seeking is ignored until then.
     */
    private static boolean playerIdle = false;
    /**
     * Flipped by the play button and startPlayback, and forced to false on completion; it selects
     * the play or pause icon, while start or pause itself follows mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * updateProgress posts this again every 150 ms while audio plays, so the seek bar and current
     * time keep updating until playback stops or the callbacks are removed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));

        }
    };

    /**
     * The snackbar is anchored to the chapters layout inside this fragment's own root view.
     */
    public static void showMessage(ChapterVersesFragment69 fragment, String message) {
        AppUtils.showLayoutMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        // The label is only looked up outside landscape, so each later use is either guarded by
        // the same orientation test or by a null check.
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
        // Night mode overrides the background choice; any Background value other than 1, 2 or 3
        // falls through to the fourth background and player colour.
        int selectedBack = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectedBack == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectedBack == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectedBack == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress runs from 0 to 100, a percentage of the track, which both updateProgress and
        // the seek handler assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F40.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with their own translation and label; any other
        // value shows the transliteration and English text. Landscape puts both halves of the
        // verse on one line.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("श्रीभगवानुवाच |\nपार्थ नैवेह नामुत्र विनाशस्तस्य विद्यते | न हि कल्याणकृत्कश्चिद्दुर्गतिं तात गच्छति ||४०||");
            } else sanskritTextView.setText("श्रीभगवानुवाच |\nपार्थ नैवेह नामुत्र विनाशस्तस्य विद्यते |\nन हि कल्याणकृत्कश्चिद्दुर्गतिं तात गच्छति ||४०||");
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishTextView.setText("प्रभु ने कहा: हे पार्थ! जो योगी अच्छे कर्मों से संपन्न होता है वह इस संसार के साथ-साथ उसके बाद भी नष्ट नहीं होता है और हे मित्र, जो मनुष्य अच्छे कर्म करता है वह बुरी प्रवृत्ति से प्रभावित नहीं होता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishTextView.setText("श्रीभगवान म्हणाले: हे पार्था ! शुभकार्यांमध्ये युक्त झालेल्या योगी व्यक्तीचा इहलोकात तसेच परलोकातही विनाश होत नाही आणि हे मित्र, जो मनुष्य चांगले कार्य करतो तो दुष्प्रवृत्तींनी प्रभावित होत नाही. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("śhrī bhagavān uvācha\npārtha naiveha nāmutra vināśhas tasya vidyate na hi kalyāṇa-kṛit kaśhchid durgatiṁ tāta gachchhati");
            } else
                sanskritTextView.setText("śhrī bhagavān uvācha\npārtha naiveha nāmutra vināśhas tasya vidyate\nna hi kalyāṇa-kṛit kaśhchid durgatiṁ tāta gachchhati");
            englishTextView.setText("The Supreme Lord said: O Parth, One who engages on the spiritual path does not meet with destruction either in this world or the world to come. My dear friend, one who strives for God-realization is never overcome by evil.");
        }
        // With no player yet, a timer of 2000 ms with 500 ms ticks is started and kept in
        // countDownTimer so onPause can cancel it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSixAutoPlayTimer2(this, 2000L, 500L).start();
        }
        // An existing player is prepared again for this verse, and it starts by itself only when
        // auto-play is on and the current verse is 40.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterSixActivity.currentVerse == 40) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing is still allowed offline: the branch runs when a validated network
                // exists or audio is already playing.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is checked, and flipped back when
                    // creation fails, so the flag and the icon stay in step.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares the player synchronously and returns null if
                        // it cannot, which the check below handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) prepareAudio();
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        // The progress loop is stopped before pausing so the bar does not keep
                        // posting updates.
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on each click; on completion it advances
                        // MainActivity.selectedItem and then resets the player and the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mediaPlayer);
                            }
                        });
                    }
                } else {
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(ChapterVersesFragment69.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showMessage(ChapterVersesFragment69.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else
                        showMessage(ChapterVersesFragment69.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a 185000 ms track gives 1850 ms per percent, and progress
                            // 40 seeks to 74000 ms. Integer division makes the step 0 for tracks
                            // under 100 ms.
                            int seekTo = mediaPlayer.getDuration() / 100;
                            int playPosition = seekTo * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, so the thumb still moves
                // and the progress read above is the value after this touch.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        // Leaving the fragment cancels the pending timer and, if audio is playing, resets the
        // player so it does not keep playing in the background.
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackCompleted(mediaPlayer);
    }

    /**
     * Expects a prepared player and isPlaying false beforehand, as in onCreateView after
     * prepareAudio; it starts audio, the progress loop and the completion handling.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    public static String formatTime(long milliseconds) {
        // Example: 3725000 ms gives 1 hour, 2 minutes, 5 seconds, written "1:2:05"; 65000 ms gives
        // "1:05" and 0 gives "0:00". Only seconds are zero-padded.
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) (milliseconds % 60000) / 1000;

        StringBuilder formattedTime = new StringBuilder();
        if (hours > 0) {
            formattedTime.append(hours).append(":");
        }
        formattedTime.append(minutes).append(":");
        if (seconds < 10) {
            formattedTime.append("0");
        }
        formattedTime.append(seconds);
        return formattedTime.toString();
    }

    public static void prepareAudio() {
        // prepare() blocks until the source is ready; on any exception the trace is printed and
        // playerIdle and the seek bar are left unchanged.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // reset() returns the player to its idle state with no source, which is why playerIdle is
        // set and the next play calls prepareAudio.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Example: position 30000 of 120000 ms gives 0.25, so progress 25. Nothing is posted again
        // once the player is not playing, which ends the loop.
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Counts only a network whose capabilities report validated connectivity; a missing network,
     * missing capabilities or any exception leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
