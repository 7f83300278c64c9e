/*
 * Shows one verse with its translation and a small streaming audio player. onCreateView reads
 * shared preferences to pick the background, verse text and language, then wires the play button
 * and seek bar, and either starts an auto-play timer or prepares an existing player. The player,
 * handler, timer and widgets are static, so every instance shares one MediaPlayer and whichever
 * views were bound last. While audio plays, updateProgress and progressUpdater post each other
 * every 150 ms to move the bar and clock. Completion, or pausing the fragment mid-play, calls
 * onPlaybackCompleted, which resets the player to idle, so the next play must go through
 * prepareMediaPlayer.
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
import androidx.fragment.app.Fragment;

import app.common.ui.util.MessageHelper;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterEighteenVerseFragment extends Fragment {

    /**
     * Shared handler that carries the progress loop; removeCallbacks on it is how playback stops
     * that loop.
     */
    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted resets the player. The click handler and the seek listener
     * check it because a reset player has no data source until prepareMediaPlayer runs again.
     */
    private static boolean playerIdle = false;
    /**
     * The state the play button shows. The click handler flips it before acting on the player and
     * flips it back if no player could be created.
     */
    public static boolean isPlaying = false;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    /**
     * Null until a view is created while no player exists; cancelAutoPlayTimer allows for that
     * null.
     */
    public static CountDownTimer autoPlayTimer = null;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    /**
     * Stream address set on each onCreateView and read whenever the player is created or prepared
     * again.
     */
    public static String audioUrl;
    // Refreshes the seek bar and the elapsed time while the verse is playing.
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress posts this runnable again only while playing, so the loop ends by
            // itself once playback stops.
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    public ConstraintLayout backgroundLayout;
    public ConstraintLayout playVerseLayout;
    public View rootView;
    public TextView sanskritVerseView;
    public TextView englishVerseView;
    public int orientation;

    // Formats milliseconds as [h:]m:ss.
    public static String formatTime(long milliseconds) {
        String min;
        // Worked example: 3,725,000 ms gives hours 1, remainder 125,000, then minutes 2 and
        // seconds 5, so "1:2:05". Minutes are never padded and seconds are padded to two digits,
        // so 65,000 ms gives "1:05".
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) ((milliseconds % 3600000) % 60000 / 1000);
        String time = "";
        if (hours > 0)
            time += hours + ":";
        if (seconds < 10)
            min = "0";
        else
            min = "";
        time += minutes + ":" + min + seconds;
        return time;
    }

    /**
     * Loads audioUrl and prepares it synchronously, which works on a player in the idle state that
     * reset in onPlaybackCompleted leaves. Any exception is printed and swallowed, leaving
     * playerIdle unchanged and the bar untouched.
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
    public static void onPlaybackCompleted(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Turns the position into a 0–100 value matching seekBar.setMax(100). The float cast avoids
     * integer division, so 30,000 ms of 120,000 ms gives 25 rather than 0.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts the network as available only when the active network has the validated capability.
     * No active network gives null capabilities, and that case and any exception both return
     * false.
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

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When the verse is shown as today's verse, the chapter list behind it is hidden.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        // The label is bound only in portrait. In landscape the static field keeps any earlier
        // value, so later uses either test the orientation or test for null.
        if ((orientation = getResources().getConfiguration().orientation) != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the saved background index. Indexes 1 to 3 each choose their own
        // background and player colour, and any other value falls back to the fourth pair.
        int pos = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (pos == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (pos == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (pos == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A 0–100 scale, which both the progress percentage and the seek-step arithmetic assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterEighteen%2F46.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";


        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 both show the Devanagari verse and differ only in the label and the
        // translation. Any other value shows the transliteration with English. Landscape drops the
        // line break so the verse runs on one line.
        int lan = preferences.getInt("SelectLanguage", 1);
        if (lan == 1 || lan == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("यत: प्रवृत्तिर्भूतानां येन सर्वमिदं ततम् | " +
                        "स्वकर्मणा तमभ्यर्च्य सिद्धिं विन्दति मानव: ||४६||");
            } else {
                sanskritVerseView.setText("यत: प्रवृत्तिर्भूतानां येन सर्वमिदं ततम् |\n" +
                        "स्वकर्मणा तमभ्यर्च्य सिद्धिं विन्दति मानव: ||४६||");
            }
            if (lan == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseView.setText("सभी जीवों का उद्गम और सर्वव्यापी भगवान की पूजा करके, " +
                        "मनुष्य अपने स्वकर्म से सिद्धि प्राप्त कर सकता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseView.setText("सर्व जीवांचा उद्गम आणि सर्वव्यापी असणाऱ्या भगवंतांची पूजा करून, " +
                        "मनुष्य आपल्या स्वकर्माद्वारे सिद्धी प्राप्त करू शकतो. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("yataḥ pravṛittir bhūtānāṁ yena sarvam idaṁ tatam\nsva-karmaṇā tam abhyarchya siddhiṁ vindati mānavaḥ");
                playTextView.setText("Play This Verse");
            } else {
                sanskritVerseView.setText("yataḥ pravṛittir bhūtānāṁ yena sarvam idaṁ tatam sva-karmaṇā tam abhyarchya siddhiṁ vindati mānavaḥ");
            }
            englishVerseView.setText("By performing one’s natural occupation, one worships the Creator from whom all living entities have come into being, and by whom the whole universe is pervaded. By such performance of work, a person easily attains perfection.");
        }

        // When no player exists yet, a timer with a 2,000 ms span and a 500 ms interval is started
        // instead of building the player here.
        if (mediaPlayer == null) {
            autoPlayTimer = new ChapterEighteenAutoPlayTimer4(this, 2000, 500);
            autoPlayTimer.start();
        }

        // An existing player is prepared again and its duration shown. Auto-play starts only when
        // the IsAutoPlay preference is on (default true) and ChapterEighteenActivity.globalVerse
        // is 46.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 46) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A click works offline only while audio is playing, so pausing still works
                // without a network. In every other offline case a message in the chosen language
                // is shown instead.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped first so the icon below shows the new state. With no player,
                    // MediaPlayer.create builds one, returning a prepared player or null. After a
                    // completion the reset player is prepared again.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    // Creation failed, so the flip is undone and nothing else changes.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The real player state, not isPlaying, decides between pause and start.
                    // Pausing removes the pending update so the bar stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Set again on each click, replacing the earlier listener. Each completion
                        // adds one to MainActivity.selectedItem before the reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mp);
                            }
                        });
                    }
                } else {
                    int lan = preferences.getInt("SelectLanguage", 1);
                    if (lan == 1)
                        showMessage(ChapterEighteenVerseFragment.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (lan == 2)
                        showMessage(ChapterEighteenVerseFragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterEighteenVerseFragment.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while there is no player, or while it has been reset and not
                // yet prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // The seek bar runs from 0 to 100, so each step is one hundredth of the track.
                            int playPos = (mediaPlayer.getDuration() / 100) * ((SeekBar) v).getProgress();
                            // With a 125,050 ms track the division gives 1,250 ms per step, so
                            // progress 40 seeks to 50,000 ms.
                            mediaPlayer.seekTo(playPos);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // its thumb and progress.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Starts the shared player and shows the pause icon. It flips isPlaying rather than setting
     * it, so it expects isPlaying to be false. The caller must already hold a prepared, non-null
     * player, as the onCreateView path does.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mp);
                }
            });
        }
    }

    /**
     * Does nothing when no timer has been created. A cancelled CountDownTimer never reaches
     * onFinish.
     */
    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null)
            autoPlayTimer.cancel();
    }

    /**
     * Uses the fragment's rootView, so it must run after onCreateView has inflated it.
     */
    public static void showMessage(ChapterEighteenVerseFragment fragment, String message) {
        MessageHelper.show(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
