/*
 * Shows one fixed verse and its translation with a small audio player, taking background, language
 * and line layout from shared preferences. The player, its views and its state flags are static,
 * so the button, the seek bar, the delayed start timer and the completion callback all act on one
 * MediaPlayer that outlives the view. Starting audio begins a loop in which updateProgress reposts
 * progressUpdater every 150 ms while it plays. Completion, or leaving the screen mid-play, resets
 * the player and marks it idle, so the next play must reload the source through prepareAudio.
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

import app.common.text.helpers.UiHelpers;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class TodayVerseFragment4 extends Fragment {

    /**
     * Kept so showMessage can anchor its snackbar to this fragment's layout.
     */
    public View rootView;

    public int orientation;

    public ConstraintLayout playVerseLayout, fragmentLayout;

    /**
     * Static so the static playback helpers can reach the views; each onCreateView overwrites them
     * with the newest instance's views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;

    public TextView sanskritVerseView, englishVerseView;

    /**
     * One player shared by every instance; null until first created, and kept rather than released
     * after a reset.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true once onPlaybackComplete resets the player and it has no data source; cleared only
     * when prepareAudio succeeds.
     */
    private static boolean playerIdle = false;

    public static String audioUrl;

    public static SharedPreferences preferences;

    public static final Handler handler = new Handler();

    /**
     * Each run moves the seek bar and shows the elapsed time; updateProgress reposts this runnable
     * only while audio plays, so the loop ends on its own after pause or completion.
     */
    public static final Runnable progressUpdater = new Runnable() {
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Tracks whether the button shows pause; flipped by accepted clicks and startPlayback, cleared
     * on completion.
     */
    public static boolean playing = false;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The chapter list is hidden only when this screen was opened as the day's verse.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Only portrait looks up playTextView; in landscape it keeps its earlier value, null
        // unless a portrait view set it, hence the null checks before each use.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the chosen background; values 1 to 3 pick their own drawable and
        // player colour, and any other value uses the fourth.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is a percentage, so updateProgress and the seek handler both scale by 100.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/bhagavad-gita.example/o/ChapterSeventeen%2F15.mp3?alt=media&token=FIREBASE_TOKEN_PLACEHOLDER";
        orientation = getResources().getConfiguration().orientation;
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        // Settings 1 and 2 share the Devanagari verse and differ only in translation and play
        // label; any other value shows the romanized verse with English.
        if (selectLanguage == 1 || selectLanguage == 2) {
            // Landscape keeps the verse on one line, portrait breaks it after the first half.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("अनुद्वेगकरं वाक्यं सत्यं प्रियहितं च यत् | स्वाध्यायाभ्यसनं चैव वाङ्मयं तप उच्यते ||१५||");
            else
                sanskritVerseView.setText("अनुद्वेगकरं वाक्यं सत्यं प्रियहितं च यत् |\nस्वाध्यायाभ्यसनं चैव वाङ्मयं तप उच्यते ||१५||");
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseView.setText("सत्य, प्रिय, फायदेमंद और ऐसे शब्द बोलना जो दूसरों को नाराज न करें और वेदों का नियमित रूप से पठण करना इसे मौखिक तप कहते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseView.setText("सत्य, प्रिय, हितकारक आणि इतरांना क्षुब्ध न करणारे शब्द बोलणे आणि नियमित वेदपठण करणे यांना वाचिक तप असे म्हणतात. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("anudvega-karaṁ vākyaṁ satyaṁ priya-hitaṁ cha yat svādhyāyābhyasanaṁ chaiva vāṅ-mayaṁ tapa uchyate");
            else
                sanskritVerseView.setText("anudvega-karaṁ vākyaṁ satyaṁ priya-hitaṁ cha yat\nsvādhyāyābhyasanaṁ chaiva vāṅ-mayaṁ tapa uchyate");
            englishVerseView.setText("Words that do not cause distress, are truthful, inoffensive, and beneficial, as well as the regular recitation of the Vedic scriptures—these are declared as the austerity of speech.");
        }
        if (mediaPlayer == null) {
            // Held in a static field so onPause can cancel it before it fires.
            startTimer = new ChapterSeventeenVerse15Timer(this, 2000, 500); //Auto Start playback after a delay of 2-sec.
            startTimer.start();
        }
        // A player left from earlier is reloaded here and starts at once only with auto-play on
        // and currentVerse 15.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSeventeenActivity.currentVerse == 15)
                    startPlayback();
            }
        }
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, a click is still accepted while audio plays so it can be paused;
                // otherwise a snackbar asks for a connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped before the player is checked; if creation fails below, it is flipped
                    // back so the button state stays as it was.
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
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not the flag, picks pause or start; pausing also
                    // removes the pending updater so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Set again on each click, replacing the earlier listener; completion
                        // advances MainActivity.selectedItem by one before resetting the player
                        // and controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    String connect;
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1) {
                        connect = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (selectLanguage == 2) {
                        connect = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        connect = "Please Connect to Internet..";
                    }
                    showMessage(TodayVerseFragment4.this, connect);
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has nothing to seek in, so touches are ignored while idle;
                // returning false lets the bar handle the touch itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 first, so a 45,678 ms track at progress
                            // 50 seeks to 456 × 50 = 22,800 ms, slightly short of the exact half.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();

                            mediaPlayer.seekTo(playPosition);

                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * Null until a view is created with no player; cancelStartTimer reads it from any instance.
     */
    public static CountDownTimer startTimer = null;

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling first keeps the delayed start from firing after the screen is left.
        cancelStartTimer();
        // Playing audio is stopped through the completion path, which resets the player without
        // advancing selectedItem; a paused player is left loaded.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static void showMessage(TodayVerseFragment4 fragment, String title) {
        UiHelpers.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, title, Snackbar.LENGTH_SHORT);
    }

    /**
     * Expects a loaded, non-null mediaPlayer: shows the pause icon, starts audio, begins the
     * progress loop and sets the listener that advances selectedItem on completion.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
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

    // True only when the active network is validated
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        // Any exception, such as from a null context, is printed and yields false, as does an
        // active network with no capabilities.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }

    public static void cancelStartTimer() {
        // Does nothing when no start timer has been created.
        if (startTimer != null)
            startTimer.cancel();
    }

    public static String formatTime(long milliseconds) {
        // Splits the time into whole hours, minutes within the hour and seconds within the minute:
        // 3,725,000 ms gives 1, 2 and 5. Zero hours are left out and seconds under 10 get a
        // leading zero, so 65,000 ms gives minutes 1 and seconds "05".
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) ((milliseconds % 3600000) % 60000 / 1000);
        return UiHelpers.concat(hours > 0 ? UiHelpers.numberThenText(hours, ":") : "", minutes, ":", UiHelpers.textThenNumber((seconds < 10 ? "0" : ""), seconds));
    }

    public static void prepareAudio() {
        // Loads audioUrl into a player left idle by reset and prepares it synchronously, blocking
        // the calling thread until ready. On failure the exception is printed and playerIdle and
        // the seek bar stay unchanged.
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to idle without releasing it, so the same object is reused
        // after prepareAudio.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the updater ends the progress loop before the controls are zeroed, so the bar
        // is not moved again.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Reposting only while playing is what lets the loop stop; at 22,800 ms of 45,600 ms the
        // bar is set to 50.
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
