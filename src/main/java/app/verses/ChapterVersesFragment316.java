/*
 * Shows one verse, as script text plus a translation chosen from the stored language and the
 * screen orientation, and streams its audio through one static MediaPlayer shared by every
 * instance. onCreateView binds the player views into static fields, applies the stored background,
 * and then either starts a timer (no player yet) or prepares the existing player and may
 * auto-play. The play button flips isPlaying and pauses or starts playback. While audio plays,
 * updateProgress and progressUpdater repost each other every 150 ms to move the seek bar and the
 * time label. resetPlayer leaves the player idle, so prepareMedia has to run before it can play
 * again.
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
import androidx.fragment.app.Fragment;

import app.common.util.helpers.AppUtils;
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment316 extends Fragment {

    public View rootView;
    /**
     * Shared by every instance and by the static helpers; null until the play button's
     * MediaPlayer.create succeeds.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True once resetPlayer has called reset(): the player then has no data source, so the play
     * button calls prepareMedia first and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    /**
     * These are static so the static player helpers can reach them. Each call of onCreateView overwrites them
     * with the newest views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public int orientation;
    public TextView sanskritTextView;
    public TextView englishTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    /**
     * Overwritten by each onCreateView and read by prepareMedia when it sets the data source.
     */
    public static String audioUrl;
    /**
     * The no-argument Handler binds to the looper of the thread that initializes this class, so
     * progressUpdater runs there.
     */
    public static final Handler handler = new Handler();
    /**
     * Forms a loop with updateProgress, which reposts this runnable only while the player is
     * playing, so the loop ends by itself on pause or completion.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = ChapterVersesFragment316.mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks the button's play/pause state, kept apart from mediaPlayer.isPlaying(); the click
     * handler and autoPlay flip it, and resetPlayer clears it.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The label exists only in portrait. In landscape the static field keeps whatever it last
        // held, so later code checks the orientation or null before using it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes precedence over this value; 1 to 3 pick their own drawable and colour,
        // and any other value falls through to back_4.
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

        // With a maximum of 100, progress is a percentage of the duration, which updateProgress
        // and the seek handler both rely on.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterNine%2F17.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        String sanskrit;
        String english;

        // Values 1 and 2 share the Devanagari verse and differ only in translation and play label;
        // any other value uses the transliteration and English.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {

            // Landscape shows the verse on one line; portrait splits it over two.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskrit = "पिताहमस्य जगतो माता धाता पितामह: | वेद्यं पवित्रम् ॐकार ऋक्साम यजुरेव च ||१७||";
            } else {
                sanskrit = "पिताहमस्य जगतो माता धाता पितामह: |\n" +
                        "वेद्यं पवित्रम् ॐकार ऋक्साम यजुरेव च ||१७||";
            }

            if (language == 1) {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }

                english = "मैं इस दुनिया का पिता, माता, आधार और पितामह हूं। मैं ज्ञाता, शुद्धीकर्ता और ॐकार हूं। इसके अलावा, मैं ऋग्वेद, सामवेद और यजुर्वेद हूं।";

            } else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }

                english = "मी या जगताचा पिता, माता, आधार आणि पितामह आहे. मी ज्ञेय, शुद्धीकर्ता आणि ॐकार आहे. तसेच, ऋग्वेद, सामवेद आणि यजुर्वेदही मीच आहे.";
            }

        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskrit = "pitāham asya jagato mātā dhātā pitāmahaḥ vedyaṁ pavitram oṁkāra ṛik sāma yajur eva cha";
            } else {
                sanskrit = "pitāham asya jagato mātā dhātā pitāmahaḥ\n" +
                        "vedyaṁ pavitram oṁkāra ṛik sāma yajur eva cha";
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            english = "Of this universe, I am the Father; I am also the Mother, the Sustainer, and the Grandsire. I am the purifier, the goal of knowledge, the sacred syllable Om. I am the Ṛig Veda, Sāma Veda, and the Yajur Veda.";

        }

        sanskritTextView.setText(sanskrit);
        englishTextView.setText(english);

        // With no player yet, a 2000 ms timer ticking every 500 ms is started with this fragment;
        // onPause stops it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterNineVerse17Timer(this, 2000L, 500L);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play needs the preference (on by default) and the activity's current page to be
            // 17.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterNineActivity.currentPage == 17) {
                autoPlay();
            }
        }

        playVerseButton.setOnClickListener(v -> {
            // Pausing stays possible offline because a playing player is also accepted.
            if(isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlaying) {
                    if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                } else{
                    if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }

                // The player's real state, not isPlaying, chooses pause or start; pausing also
                // drops the pending progress update so the seek bar stops.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // Set again on every click. On completion the shared selectedItem counter goes
                    // up by one and the controls return to their idle look.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem += 1;
                        resetPlayer(mp);
                    });
                }
            } else {
                int currentLanguage = preferences.getInt("SelectLanguage", 1);
                if (currentLanguage == 1) {
                    showMessage(ChapterVersesFragment316.this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (currentLanguage == 2) {
                    showMessage(ChapterVersesFragment316.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showMessage(ChapterVersesFragment316.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division first: with a duration of 180000 ms and progress
                            // 40, 1800 * 40 = 72000 ms, shown as "1:12"; any remainder of
                            // duration/100 is dropped.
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
        super.onPause();
        // Stops the pending timer. A playing player is reset, so leaving the screen stops the
        // audio, while a paused player keeps its position.
        cancelTimer();
        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()){
                resetPlayer(mediaPlayer);
            }
        }
    }

    public static void autoPlay() {
        // Expects a prepared, non-null mediaPlayer; after a reset isPlaying is false, so this flip
        // makes it true to match the pause icon.
        isPlaying = !isPlaying;
        if(playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem += 1;
                resetPlayer(mp);
            });
        }
    }

    public static void cancelTimer(){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * Hours appear only when nonzero and minutes are not padded: 3725000 ms gives 1, 2 and 5,
     * shown as "1:2:05"; 65000 ms gives "1:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    public static void prepareMedia() {
        try {
            // Valid only on a fresh or reset player. prepare() blocks the calling thread until the
            // stream is ready. On an exception playerIdle keeps its value and the trace is
            // printed.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare(); // Use prepare() for synchronous prepare
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset() returns the player to its idle state without releasing it, so the same instance
        // is reused via prepareMedia.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playTextView != null) playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // Matches formatTime(0), the position after reset.
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // With position 45000 and duration 180000, the ratio is 0.25 and the bar is set to 25.
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration());
            playSeekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isOnline(Context context) {
        try {

            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            // capabilities is null when there is no active network; only a validated connection
            // counts, and any exception reports offline.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void showMessage(ChapterVersesFragment316 context, String message) {
        // Uses rootView, so it may be called only after onCreateView has inflated the layout.
        AppUtils.showSnackbar(context.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
