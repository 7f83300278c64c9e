/*
 * Shows one verse as Sanskrit text, in Devanagari or romanized form, with a translation picked by
 * a stored language setting, and plays the verse audio through one static MediaPlayer.
 * onCreateView binds the views into static fields and themes the layout from preferences. When no
 * player exists it starts ChapterThirteenAutoPlayTimer; otherwise it prepares the existing player
 * and may autoplay it. The play button toggles playback, prepareMedia and resetPlayer move the
 * player between prepared and reset states tracked by playerIdle, and updateProgress keeps the
 * seek bar and time label current while audio plays.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Most state is static so the static helpers and the timer can reach the player and views without
 * an instance; each onCreateView call rebinds the static views to the newly inflated layout.
 */
public class ChapterVersesFragment74 extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static String audioUrl;
    public TextView sanskritText, englishText;
    public static SharedPreferences preferences;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayer after reset and false after a successful prepareMedia; the click
     * handler uses it to decide whether the player needs a data source again, and the seek
     * listener refuses to seek while it is true.
     */
    private static boolean playerIdle = false;
    public View rootView;
    /**
     * Posted through handler; updateProgress reposts it only while the player is playing, so the
     * loop ends by itself after a pause or completion.
     */
    public final static Runnable progressUpdater = new Runnable() {
        public void run() {
            updateProgress();
            long progress = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(progress));
        }
    };
    /**
     * Tracks the state the button shows; the click handler flips it before the player is started
     * or paused, and resetPlayer clears it.
     */
    public static boolean playing = false;
    /**
     * Stays null until onCreateView runs with no player; cancelTimer skips a null timer.
     */
    public static CountDownTimer countDownTimer = null;
    public int orientation;

    /**
     * Anchors on rootView, so the fragment's view must already be inflated.
     */
    public static void showSnackbar(ChapterVersesFragment74 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    public @Override
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // In landscape the static playTextView is not reassigned here, so the translation code
        // checks orientation and the player code checks for null before using it.
        if ((orientation = getResources().getConfiguration().orientation) != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides this counter; values 1 to 3 pick the matching drawable and player
        // colour, and any other value falls to the fourth pair.
        int counter = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (counter == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (counter == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (counter == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar works in percent; updateProgress and the seek listener convert between percent
        // and milliseconds using the player's duration.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThirteen%2F9.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 (default 1) show the Devanagari verse, any other value the romanized one;
        // landscape keeps each verse on one line, while portrait breaks it after the first half.
        int value = preferences.getInt("SelectLanguage", 1);
        // Display Sanskrit Verse
        if (value == 1 || value == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("इन्द्रियार्थेषु वैराग्यमनहङ्कार एव च | जन्ममृत्युजराव्याधिदु:खदोषानुदर्शनम् ||९||");
            else
                sanskritText.setText("इन्द्रियार्थेषु वैराग्यमनहङ्कार एव च |\nजन्ममृत्युजराव्याधिदु:खदोषानुदर्शनम् ||९||");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("indriyārtheṣhu vairāgyam anahankāra eva cha janma-mṛityu-jarā-vyādhi-duḥkha-doṣhānudarśhanam");
            else
                sanskritText.setText("indriyārtheṣhu vairāgyam anahankāra eva cha\njanma-mṛityu-jarā-vyādhi-duḥkha-doṣhānudarśhanam");
        }

        // Display translation in the selected language
        if (value == 1) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("इस श्लोक को सुनें");
            englishText.setText("इंद्रियों का परित्याग, झूठे अहंकार के बिना, जन्म, मृत्यु, वृद्धावस्था, रोग आदि के दुखों को जानना यह सब ज्ञान है ऐसी मैं घोषणा करता हूं। इसके अलावा जो भी हैं वह सब अज्ञान ही है।");
        } else if (value != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishText.setText("Dispassion toward the objects of the senses; absence of egotism; keeping in mind the evils of birth, disease, old age, and death; all these I declare to be knowledge, and what is contrary to it, I call ignorance.");
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("हा श्लोक ऐका");
            englishText.setText("इंद्रीयविषयांचा त्याग, मिथ्या अहंकाररहित, जन्म, मृत्यू ,जरा, व्याधी इत्यादींमधील दुःखदोष जाणणे हे सर्व ज्ञान आहे असे मी घोषित करतो. याव्यतिरिक्त जे काही आहे  ते सारे अज्ञानच आहे.");
        }

        if (mediaPlayer == null) {
            // The timer gets this fragment, a 2000 ms length and a 500 ms interval; its reference
            // is kept so cancelTimer can stop it from onPause.
            countDownTimer = new ChapterThirteenAutoPlayTimer(this, 2000L, 500L).start();
        }

        // Prepare Media
        if (mediaPlayer != null) {
            // An existing player is given its data source again, which expects it to be idle after
            // an earlier resetPlayer.
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // Autoplay runs only when IsAutoPlay is on (default true) and
            // ChapterThirteenActivity.currentVerse is 9.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterThirteenActivity.currentVerse == 9)
                autoPlay();
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A validated network is required to start, but a player that is already playing
                // can still be paused offline.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flip happens first; if MediaPlayer.create returns null below, it is
                    // flipped back so the flag still matches the idle button.
                    playing = !playing;

                    // MediaPlayer.create returns an already prepared player; an existing one that was reset must
                    // first go through prepareMedia.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle)
                        prepareMedia();

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // Icon and label follow the new flag, while the branch below acts on the
                    // player's real state.
                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending progress callback; starting calls updateProgress
                    // once to begin the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // On completion MainActivity.selectedItem is incremented and the player reset,
                    // which leaves playerIdle true so the next click prepares it again.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(mp -> {
                            MainActivity.selectedItem++;
                            resetPlayer(mp);
                        });
                } else {
                    // The offline message uses the same language setting as the verse text.
                    int value = preferences.getInt("SelectLanguage", 1);
                    if (value == 1) {
                        showSnackbar(ChapterVersesFragment74.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (value == 2) {
                        showSnackbar(ChapterVersesFragment74.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else
                        showSnackbar(ChapterVersesFragment74.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking needs a prepared player, since a reset player has no duration to scale
                // against.
                if (mediaPlayer != null && !playerIdle) {

                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a 95,050 ms track gives 950 ms per step, so progress 40
                            // seeks to 38,000 ms; the truncation means progress 100 lands 50 ms
                            // before the end.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        // Only a playing player is reset here; a paused, prepared one keeps its state.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayer(mediaPlayer);
    }

    /**
     * Called after prepareMedia; it flips playing rather than setting it, so it expects playing to
     * be false and playVerseButton to be bound.
     */
    public static void autoPlay() {
        playing = !playing;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem++;
                resetPlayer(mp);
            });
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Example: 3,725,000 ms gives hours 1, minutes 2 from the 125,000 ms remainder, and seconds 5.
     * Hours and ":" are passed only when hours is above 0, and seconds below 10 get a leading "0";
     * minutes are never padded.
     */
    public static String formatTime(long milliSeconds) {
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        return AppUtils.concat(hours > 0 ? AppUtils.concatIntString(hours, ":") : "", minutes, ":",
                AppUtils.concatStringInt(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * setDataSource expects an idle player, which holds after resetPlayer's reset; any failure is
     * only printed and the seek bar stays where it was.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            // prepare is synchronous, so the calling thread waits while the remote audio loads;
            // playerIdle clears only if this succeeds.
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Float division keeps the fraction, so 30,000 ms of 120,000 ms gives progress 25 instead of
     * 0; when the player is not playing nothing is set or posted.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            final float totalDuration = mediaPlayer.getDuration();
            final float currentDuration = mediaPlayer.getCurrentPosition();
            playSeekBar.setProgress((int) ((currentDuration / totalDuration) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports a validated connection; missing
     * capabilities give false, and any exception, such as a null context, is printed and also
     * gives false.
     */
    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
