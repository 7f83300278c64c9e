/*
 * Shows one verse with its Sanskrit text and a translation picked by the SelectLanguage preference
 * and the screen orientation, plus a player for the verse's audio streamed from a remote MP3 URL.
 * The player, the player views, the Handler and the flags are static, so the static helpers and
 * the completion listeners all act on the one shared MediaPlayer and on the views inflated most
 * recently. The play button either creates the player or prepares it again, then starts or pauses
 * it. While audio plays, updateProgress and progressUpdater repost each other every 150 ms to move
 * the seek bar. On completion or pause, onPlaybackComplete resets the player and sets playerIdle,
 * so prepareAudio must run again before the next start.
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

import app.common.ui.helpers.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment258 extends Fragment {
    public View rootView;
    public TextView sanskritText, englishText;
    /**
     * Static so that the static helpers and the completion listeners can update these views; each
     * onCreateView points them at the newly inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public int orientation;
    public static String audioUrl;
    /**
     * A single player shared by every instance; it stays null until the first tap made with a
     * working network.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player; until prepareAudio succeeds, the button
     * prepares the player first and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again only while the player is
     * playing, so the loop stops by itself once playback pauses or ends.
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
     * Records the state the button shows, flipped on each tap; the choice between pause and start
     * is made from mediaPlayer.isPlaying() instead.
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
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Only portrait looks up the play prompt, and the landscape branches below never call
        // setText on playText.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the Background setting; values 1 to 3 each pick their own drawable
        // and player colour, and any other value, such as 0 or 5, gets the fourth set.
        int backVal = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backVal == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backVal == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backVal == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is kept as a percentage, 0 to 100, which updateProgress writes and the seek
        // listener reads back.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFourteen%2F17.mp3?alt=media&token=YOUR_ACCESS_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse, and each has its own translation and prompt;
        // any other value shows the transliteration and English. Portrait adds a line break
        // between the two halves of the verse.
        int sLang = preferences.getInt("SelectLanguage", 1);
        if (sLang == 1 || sLang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("सत्त्वात्सञ्जायते ज्ञानं रजसो लोभ एव च | प्रमादमोहौ तमसो भवतोऽज्ञानमेव च ||१७||");
            else sanskritText.setText("सत्त्वात्सञ्जायते ज्ञानं रजसो लोभ एव च |\nप्रमादमोहौ तमसो भवतोऽज्ञानमेव च ||१७||");
            if (sLang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishText.setText("सत्वगुण से वास्तविक ज्ञान उत्पन्न होता है, रजोगुण से लालच पैदा होता है और तमोगुण से भ्रम, लोभ और अज्ञान उत्पन्न होता है।    ");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishText.setText("सत्त्वगुणापासून वास्तविक ज्ञान उत्पन्न होते, रजोगुणापासून लोभ उत्पन्न होतो आणि तमोगुणापासून प्रमाद, मोह आणि अज्ञान उत्पन्न होते. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("sattvāt sañjāyate jñānaṁ rajaso lobha eva cha pramāda-mohau tamaso bhavato \u2019jñānam eva cha");
            else
                sanskritText.setText("sattvāt sañjāyate jñānaṁ rajaso lobha eva cha\npramāda-mohau tamaso bhavato \u2019jñānam eva cha");
            englishText.setText("From the mode of goodness arises knowledge, from the mode of passion arises greed, and from the mode of ignorance arise negligence and delusion.");
        }
        if (mediaPlayer == null) {
            // Runs for 2 seconds with 500 ms ticks; both callbacks are empty, and onPause stops it
            // through cancelTimer.
            countDownTimer = (new CountDownTimer(2000, 500) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                }
            }).start();
        }
        // A player kept from an earlier visit is given this URL and prepared before its duration
        // is read; prepareAudio prints any failure and does not rethrow it.
        if (mediaPlayer != null) {
            ChapterVersesFragment258.prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                // Autoplay needs both the IsAutoPlay preference, which defaults to true, and
                // currentVerse equal to 17.
                if (ChapterFourteenActivity.currentVerse == 17) {
                    startPlayback();
                }
            }
        }
        playVerseButton.setOnClickListener(view -> {
            // A tap goes ahead with a validated network, or without one when audio is already
            // playing, so pausing still works offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // Flipped before the player exists; if MediaPlayer.create returns null, the flip
                // below undoes it and the tap does nothing more.
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    // A player made with MediaPlayer.create is returned already prepared. A
                    // reset player goes through prepareAudio instead.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) prepareAudio();
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlaying) {
                    if (playText != null) playText.setVisibility(View.INVISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playText != null) playText.setVisibility(View.VISIBLE);
                    playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                // Pausing removes the pending updater so the bar freezes; starting calls
                // updateProgress once, and that call begins the 150 ms loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // When the audio ends, MainActivity.selectedItem goes up by one before the
                    // player is reset.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mp);
                        }
                    });
                }
            } else {
                // The offline message follows the same SelectLanguage values: 1, 2, or anything
                // else for English.
                int valLang = preferences.getInt("SelectLanguage", 1);
                if (valLang == 1)
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                else if (valLang == 2) showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                else showMessage(this, "Please Connect to Internet..");
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {
                // Touches are ignored with no player or an idle one, because seeking or reading
                // the duration needs a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Dividing before multiplying loses the remainder. For example, a
                            // 45,678 ms track at progress 50 gives 456 * 50 = 22,800 ms instead of
                            // 22,839.
                            int playPositionInMillisecounds = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecounds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    public static void showMessage(ChapterVersesFragment258 fragment, String message) {
        // The snackbar is attached through this fragment's root view and the chapters layout id.
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the timer, and if audio is playing it is reset the same way as
        // on completion, but selectedItem is not increased.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Expects a prepared player, as after prepareAudio in onCreateView; it flips isPlaying, so it
     * should only be called while that flag is false.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playText != null) playText.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long millis) {
        // For example, 3,725,000 ms gives 1 hour, remainder 125,000, 2 minutes and 5 seconds, so
        // "1:2:05"; 65,000 ms gives "1:05". Only the seconds are zero-padded.
        int hours = (int) (millis / 3600000L);
        long remainder = millis % 3600000L;
        // The cast applies to remainder before the division, which stays exact because remainder
        // is below 3,600,000.
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000L / 1000L);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + ((seconds < 10 ? "0" : "") + seconds);
    }

    public static void prepareAudio() {
        try {
            // setDataSource expects an idle player, as left by reset. Only after prepare succeeds
            // is playerIdle cleared and the bar rewound; a failure is printed and playerIdle stays
            // as it was.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to idle, so it cannot start again until prepareAudio runs;
        // removing the callback ends the progress loop.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null) playText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float division avoids integer truncation to 0: 12,000 ms of 48,000 gives 0.25 *
            // 100 = 25.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // Posts the updater again only while the player is playing; once it stops, the chain
            // ends.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        // Returns true only when the active network has the validated capability; no active
        // network, missing capabilities or any exception gives false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nwInfo = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (nwInfo != null && nwInfo.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
