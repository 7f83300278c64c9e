/*
 * Shows one verse with a recitation that streams from a fixed audio URL, and keeps its player,
 * views and playback flags in static fields that the static helpers and the auto-play timer share.
 * onCreateView binds those static views and applies the saved theme and language. If no player
 * exists yet it starts the auto-play timer; otherwise it re-prepares the shared player and may
 * start it. While audio plays, progressRunnable and updateProgress repost each other every 150 ms
 * to move the seek bar. When playback completes, onPlaybackComplete resets the player to idle, so
 * preparePlayer must run before the next start.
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

import app.common.util.text.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Each onCreateView replaces the static view references, so the static helpers always act on the
 * views of the most recently created instance.
 */
public class VerseFragment24 extends Fragment {

    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public View rootView;
    public TextView sanskritText, englishText;
    public int orientation;
    /**
     * Shared by every instance and created lazily, either by the play button or outside this
     * class, so many paths here check it for null.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player, meaning it has no data source; the click
     * handler then calls preparePlayer, and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences prefs;
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and the elapsed time while the audio plays
    public static final Runnable progressRunnable = new Runnable() {
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Used by the auto-play path and needs a prepared mediaPlayer and a bound playButton. It flips
     * isPlaying, shows the pause icon and starts playback. It then begins the progress loop and
     * registers the listener that advances MainActivity.selectedItem on completion.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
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

    /**
     * Stops the auto-play timer if one was created; a null timer means none was ever started.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits a millisecond count into whole hours, minutes and seconds. For example, 3,725,000 ms
     * gives hours 1, minutes 2 and seconds 5. Seconds below 10 get a leading "0", and the hours
     * part is left empty when it is zero.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return AppUtils.joinParts(hours > 0 ? AppUtils.joinNumberText(hours, ":") : "", minutes, ":",
                AppUtils.joinTextNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * setDataSource needs a player in the idle state, which is what onPlaybackComplete's reset
     * leaves. Any failure is printed and swallowed, so playerIdle and the seek bar keep their
     * earlier values.
     */
    public static void preparePlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Cleared only after prepare succeeds, which lets seek-bar touches work again.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset drops the data source, so the next play from the button goes through preparePlayer
        // because playerIdle is now true.
        mp.reset();
        playerIdle = true;
        // Cancels any pending progress tick so the seek bar is not moved after it has been zeroed
        // below.
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }


    public static void updateProgress() {

        if (mediaPlayer.isPlaying()) {
            // Converts position to a percentage for the 0–100 bar. For example, 30,000 of 120,000
            // ms gives 0.25 × 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        // Stays false when an exception occurs or there is no active network, because
        // getNetworkCapabilities then yields null.
        boolean result = false;

        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            result = networkCapabilities != null &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void showSnackbar(VerseFragment24 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The chapter list is hidden only when MainActivity.isTodayVerse is set.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);


        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides this value. Any value other than 1, 2 or 3 falls through to the
        // fourth background.
        int background = prefs.getInt("Background", 1);
        if (prefs.getBoolean("IsNightMode", false)) {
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


        // A 0–100 scale, matching the percentage computed in updateProgress and the seek mapping
        // below.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFive%2F27.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int language = prefs.getInt("SelectLanguage", 1);
        // Language values 1 and 2 show the verse in Devanagari and differ only in the prompt and
        // translation strings. Any other value, including an unset preference defaulting to 1, is
        // handled by these branches or the transliterated one. Landscape shows the verse on one
        // line, portrait splits it with a newline.
        if (language == 1 || language == 2) {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("स्पर्शान्कृत्वा बहिर्बाह्यांश्चक्षुश्चैवान्तरे भ्रुवो: | प्राणापानौ समौ कृत्वा नासाभ्यन्तरचारिणौ ||२७||");
            } else {
                sanskritText.setText("स्पर्शान्कृत्वा बहिर्बाह्यांश्चक्षुश्चैवान्तरे भ्रुवो: |\nप्राणापानौ समौ कृत्वा नासाभ्यन्तरचारिणौ ||२७||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("सभी बाह्य इंद्रियों को अवरुद्ध करके और दोनों भौंहों में दृष्टि को केंद्रित करके, यह प्राण और अपान वायू को नासिका में अवरुद्ध करता है और इस प्रकार मन, इंद्रियों और बुद्धि को संयमित करता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("सर्व बाह्य इंद्रीयविषय रोखून दोन भुवयांमध्ये दृष्टी एकाग्र करून, नाकपुड्यांमध्ये प्राण आणि अपान वायूंना रोखतो आणि याप्रमाणे मन, इंद्रिये आणि बुद्धी संयमित करतो. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("sparśhān kṛitvā bahir bāhyānśh chakṣhuśh chaivāntare bhruvoḥ prāṇāpānau samau kṛitvā nāsābhyantara-chāriṇau");
            } else {
                sanskritText.setText("sparśhān kṛitvā bahir bāhyānśh chakṣhuśh chaivāntare bhruvoḥ\nprāṇāpānau samau kṛitvā nāsābhyantara-chāriṇau");
            }
            englishText.setText("Shutting out all thoughts of external enjoyment, with the gaze fixed on the space between the eye-brows, equalizing the flow of the incoming and outgoing breath in the nostrils. ");

        }


        // The timer is kept in countDownTimer so cancelTimer, called from onPause, can stop it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFiveVerse27AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            // Reuses the shared player left from earlier, so its total duration is shown right
            // away.
            preparePlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            // Auto-play defaults to on when the preference was never saved, and still starts only
            // when ChapterFiveActivity.currentVerse is 27.
            if (prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterFiveActivity.currentVerse == 27) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network is needed only to start streaming; a player that is already playing can
                // still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped before the player exists, so a failed MediaPlayer.create is undone
                    // just below by flipping it back.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, so this branch
                        // skips preparePlayer.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    // The icons follow the isPlaying flag, while the pause-or-start choice below
                    // follows the player's real state.
                    if (isPlaying) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }


                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Registered again on every click, replacing the previous listener on the
                        // same player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Uses the same preference key and default as the text choice, so the message
                    // matches the displayed language.
                    int selectedLanguage = prefs.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showSnackbar(VerseFragment24.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showSnackbar(VerseFragment24.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VerseFragment24.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // An idle player has no data source, so seeking is skipped until it is prepared
                // again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Divides before multiplying, so the result is truncated. For example,
                            // a 12,345 ms track gives 123 × 100 = 12,300 at progress 100, slightly
                            // before the true end.
                            int playPositionInMilliseconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMilliseconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch and move its own progress,
                // which the posted seek then reads.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending auto-play so playback cannot start after the fragment leaves the screen.
        VerseFragment24.cancelTimer();
        // Active playback is stopped and the player reset, so returning to the fragment needs
        // another prepare.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            VerseFragment24.onPlaybackComplete(mediaPlayer);
        }
    }


}
