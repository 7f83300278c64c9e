/*
 * Shows one verse with its translation and a player that streams the verse audio, sharing player,
 * views and flags through static fields so static helpers and an external timer can reach them.
 * onCreateView binds views, applies the saved background (which also loads the preferences), fills
 * in the text and sets up the player, then wires the play button and seek bar. Playback progress
 * is polled by a handler loop while audio plays. When playback ends or the fragment pauses, the
 * player is reset and marked idle, so the next play must load and prepare the source again.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public class ChapterTenFragment7 extends Fragment {
    public View rootView;
    public static String audioUrl;
    public int orientation;
    public static SharedPreferences preferences;
    public static MediaPlayer mediaPlayer;
    /**
     * True after the player has been reset; it then needs prepareAudio before it can start or
     * seek.
     */
    private static boolean playerIdle = false;
    /**
     * Tracks the play/pause state shown on the button, flipped on each accepted tap.
     */
    public static boolean isPlaying = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public TextView englishText, sanskritText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static CountDownTimer countDownTimer = null;

    /**
     * Drives the progress loop through progressUpdater; callbacks are removed on pause and
     * completion to stop it.
     */
    public static final Handler handler = new Handler();

    /**
     * Each run calls updateProgress, which posts this runnable again 150 ms later while audio
     * plays, so the bar and time text refresh until playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    public ChapterTenFragment7() {
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Binding comes before the background step, which needs the layouts, and the background
        // step loads preferences that the audio setup reads.
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        bindViews();
        applyBackground();
        initializeAudioPlayer();
        setupPlayButton();

        return rootView;
    }

    @Override
    public void onPause() {
        // Cancels a pending start-up timer and, if audio is playing, resets the player as if
        // playback had ended, so nothing plays after the fragment leaves view.
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    private void bindViews() {
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The play label is only looked up outside landscape, which is why later code checks
        // orientation or null before using it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
    }

    /**
     * Night mode overrides the chosen background; values 1 to 3 pick their own drawable and player
     * colour, and any other value falls to the fourth set.
     */
    private void applyBackground() {
        // The preferences are stored in a static field here, so this must run before
        // initializeAudioPlayer and the button handlers read them.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int currentBackground = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (currentBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (currentBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (currentBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
    }

    private void initializeAudioPlayer() {
        // Progress is kept as a percentage, matching the 0–100 values computed in updateProgress
        // and read back when seeking.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/verses.example/o/ChapterTen%2F40.mp3?alt=media&token=YOUR_STORAGE_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);


        // Languages 1 and 2 share the Devanagari verse and differ only in label and translation;
        // any other value shows the transliteration and English. Landscape gets the verse on one
        // line, portrait splits it in two.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("नान्तोऽस्ति मम दिव्यानां विभूतीनां परन्तप | एष तूद्देशत: प्रोक्तो विभूतेर्विस्तरो मया ||४०||");
            else sanskritText.setText("नान्तोऽस्ति मम दिव्यानां विभूतीनां परन्तप |" +
                    "\nएष तूद्देशत: प्रोक्तो विभूतेर्विस्तरो मया ||४०||");

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("हे परंतप  मेरे दिव्य गुणों का अंत नहीं है। मैंने तुम्हें जो बताया है वह मेरी अनंत महानता के केवल सूचक हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("हे परंतप माझ्या दिव्य विभूतींना अंत नाही. मी तुला जे सांगितले आहे, ते माझ्या अनंत विभूतींचे केवळ सूचक आहेत. ");
            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("nānto ’sti mama divyānāṁ vibhūtīnāṁ parantapa" +
                        "\neṣha tūddeśhataḥ prokto vibhūter vistaro mayā");
            else sanskritText.setText("nānto ’sti mama divyānāṁ vibhūtīnāṁ parantapa eṣha tūddeśhataḥ prokto vibhūter vistaro mayā");
            englishText.setText("There is no end to my divine manifestations, O conqueror of enemies. What I have declared to you is a mere sample of my infinite glories.");
        }

        // With no player yet, a 2-second countdown ticking every 500 ms is started to deal with it
        // later.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTenTimer7(this, 2000, 500);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            // Failures inside prepareAudio are caught and printed, so execution continues to the
            // duration and auto-play steps.
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            // Auto-play when enabled and this verse is the current one
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 40)
                autoPlay();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupPlayButton() {
        playButton.setOnClickListener(view -> {
            // Taps go ahead when online, or when audio is already playing so that pausing works
            // offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The state is flipped first and flipped back below if the player could not be
                // created, leaving it unchanged on failure.
                isPlaying = !isPlaying;

                // Initialize the MediaPlayer if it's not already initialized
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareAudio();
                }

                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                // Update the play/pause button UI based on the playback state
                if (isPlaying) {
                    if (playTextView != null)
                        playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                // Finishing playback advances MainActivity.selectedItem and then resets the player
                // and UI.
                if (mediaPlayer != null)
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mp);
                    });

            } else {
                // Offline message in the chosen language, with English for any value other than 1
                // or 2.
                int language = preferences.getInt("SelectLanguage", 1);
                if (language == 1)
                    showMessage(this,"कृपया इंटरनेट से कनेक्ट करें");
                else if (language == 2)
                    showMessage(this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                else showMessage(this, "Please Connect to Internet..");
            }
        });

        seekBar.setOnTouchListener((view, motionEvent) -> {
            // Seek to the position shown by the seek bar
            if (mediaPlayer != null && !playerIdle) {
                SeekBar seekBar = (SeekBar) view;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                seekBar.post(() -> {
                    // The duration is divided by 100 first in integer arithmetic: 95,500 ms at
                    // progress 40 gives 955 * 40 = 38,200 ms.
                    int newPosition = mediaPlayer.getDuration() / 100 * seekBar.getProgress();
                    mediaPlayer.seekTo(newPosition);
                    currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            // Returning false lets the SeekBar handle the touch itself and move its thumb.
            return false;
        });
    }

    public static void showMessage(ChapterTenFragment7 chapterTenFragment7, String message) {
        AppUtils.showSnackbar(chapterTenFragment7.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Expects a created player; the caller checks that before calling. From the stopped state the
     * flip sets isPlaying to true, matching the pause icon shown.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mp);
            });
    }

    /**
     * The timer is left in place after cancelling; only a non-null timer is cancelled.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Splits milliseconds into hours, minutes and seconds: 3,725,000 ms gives 1, 2 and 5. The
     * hours part is left empty when hours is 0, and seconds below 10 get a "0" prefix.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String hoursPart = hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "";
        String secondsPart = AppUtils.prefixNumber((seconds < 10 ? "0" : ""), seconds);

        return AppUtils.joinParts(hoursPart, minutes, ":", secondsPart);
    }

    public static void prepareAudio() {
        try {
            // Errors here are only printed, so playerIdle stays true and the seek bar keeps its
            // value if loading fails.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare(); // Prepare the audio file
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // Reset returns the player to its idle state, which is why playerIdle is set and the next
        // play goes through prepareAudio.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position as a share of duration: 30,000 ms of 120,000 ms gives 25.
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            seekBar.setProgress((int) progress);
            // Only reposted while playing, so the loop ends on its own once playback stops.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts as online only when the active network has validated internet capability; no active
     * network or any exception, such as a null context, gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean available = false;
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connManager.getNetworkCapabilities(network);
            if (networkCapabilities != null &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                available = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }
}
