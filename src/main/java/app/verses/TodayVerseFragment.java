/*
 * Shows one verse in a language chosen from shared preferences and streams its audio through one
 * static MediaPlayer. onCreateView binds the views to static fields, applies the background theme,
 * and sets up the play button and the seek bar. The static helpers (autoPlay, prepareMedia,
 * resetPlayer, updateProgress) act on that shared state, so the views must be bound before any of
 * them runs. The playerIdle flag marks a player that has been reset and must be prepared again
 * before it can start. A handler loop refreshes the seek bar every 150 ms while audio plays, and
 * onPause stops the timer and resets any audio that is playing.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class TodayVerseFragment extends Fragment {
    /**
     * Created on the thread that loads the class, so progressUpdater runs on that thread's looper.
     */
    public static final Handler handler = new Handler();
    // Refreshes the seek bar and the elapsed time while the verse is playing.
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress posts this runnable again only while the player reports it is
            // playing, so the loop ends by itself on pause or completion.
            updateProgress();
            long currentLong = player.getCurrentPosition();
            currentTimeText.setText(formatTime(currentLong));
        }
    };
    public View rootView;
    public static MediaPlayer player;
    /**
     * Set to true by resetPlayer and back to false by a successful prepareMedia; the click and
     * seek handlers read it to tell an idle player from one that is ready.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText, currentTimeText, durationText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static boolean isPlaying = false;
    public TextView sanskritText, englishText;
    public static String audioUrl;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    /**
     * Created only when no player exists yet; cancelTimer stops it when the fragment pauses.
     */
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences preferences;
    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // playText is bound only outside landscape, so every later use of it either checks for
        // null or sits on a portrait-only branch.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        durationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // The theme, language and auto-play settings are all read from this one preferences file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int back = preferences.getInt("Background", 1);
        boolean isNight = preferences.getBoolean("IsNightMode", false);
        // Night mode wins over the chosen background. A Background value other than 1, 2 or 3
        // falls through to the fourth drawable and player colour.
        if (isNight) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (back == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (back == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (back == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar runs from 0 to 100, so its progress is a percentage of the track; updateProgress
        // and the seek handler both rely on this.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFourteen%2F11.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse and differ only in the translation and the
        // play label. Any other value shows the transliteration with English text.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            // Landscape shows the verse on one line, while portrait breaks it after the first half
            // with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("सर्वद्वारेषु देहेऽस्मिन्प्रकाश उपजायते | ज्ञानं यदा तदा विद्याद्विवृद्धं सत्त्वमित्युत ||११||");
            } else {
                sanskritText.setText("सर्वद्वारेषु देहेऽस्मिन्प्रकाश उपजायते |\nज्ञानं यदा तदा विद्याद्विवृद्धं सत्त्वमित्युत ||११||");
                if (language == 1)
                    playText.setText("इस श्लोक को सुनें");
                else
                    playText.setText("हा श्लोक ऐका");
            }
            if (language == 1)
                englishText.setText("जब शरीर के सब द्वार ज्ञान से प्रकाशित हो जाते हैं तब सत्वगुण के प्रकटीकरण का अनुभव आ सकता है।");
            else
                englishText.setText("जेव्हा देहाची सर्व द्वारे ज्ञानाने प्रकाशित होतात तेव्हा सत्त्वगुणाच्या प्रकटीकरणाचा अनुभव येऊ शकतो.");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("sarva-dvāreṣhu dehe ’smin prakāśha upajāyate jñānaṁ yadā tadā vidyād vivṛiddhaṁ sattvam ity uta");
            else
                sanskritText.setText("sarva-dvāreṣhu dehe ’smin prakāśha upajāyate\njñānaṁ yadā tadā vidyād vivṛiddhaṁ sattvam ity uta");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            englishText.setText("When all the gates of the body are illumined by knowledge, know it to be a manifestation of the mode of goodness.");
        }

        if (player == null) {
            // No audio exists yet, so a timer is started with a 2000 ms total and a 500 ms tick;
            // the player itself is made later, in the click handler.
            countDownTimer = new ChapterFourteenSection11AutoPlayTimer(this, 2000L, 500L);
            countDownTimer.start();
        }
        if (player != null) {
            // A player left by an earlier view is prepared again so its duration can be shown.
            // Auto-play then starts only if the IsAutoPlay preference is on (default true) and the
            // activity's current verse is 11.
            prepareMedia();
            durationText.setText(formatTime(player.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && (ChapterFourteenActivity.currentVerse == 11))
                autoPlay();
        }
        playButton.setOnClickListener(v -> {
            // The network check is skipped when audio is already playing, so a pause still works
            // offline.
            if(isNetworkAvailable(getContext()) || (player != null && player.isPlaying())) {
                // The state is flipped before the player is built. If creation returns null, the
                // flip is undone below so the button state still matches the audio.
                isPlaying = !isPlaying;
                if (player == null) {
                    player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }
                if (player == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                durationText.setText(formatTime(player.getDuration()));
                if (isPlaying) {
                    if (playText != null)
                        playText.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playText != null)
                        playText.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // The real player state decides whether to pause or start. Pausing also removes
                // the pending progress callback so the bar stops moving.
                if (player.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    player.pause();
                } else {
                    player.start();
                    updateProgress();
                }
                if (player != null) {
                    // When the track finishes, the activity's selectedItem counter goes up by one
                    // and the player is reset to the idle state.
                    player.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem += 1;
                        resetPlayer(mp);
                    });
                }
            } else {
                // The snackbar text follows the same language numbers as the verse text, and any
                // value other than 1 or 2 gets English.
                if(preferences.getInt("SelectLanguage", 1) == 1){
                    showSnackbar(this,"कृपया इंटरनेट से कनेक्ट करें");
                }
                else if(preferences.getInt("SelectLanguage", 1) == 2){
                    showSnackbar(this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                }
                else{
                    showSnackbar(this,"Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener((v, event) -> {
            // Seeking is skipped while the player is idle, since an idle player has no prepared
            // media.
            if (player != null && !playerIdle) {
                SeekBar sb = (SeekBar) v;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                sb.post(() -> {
                    // Integer division happens first. For example, a duration of 245,678 ms and
                    // progress 50 give 2456 × 50 = 122,800 ms.
                    int playPositionInMilliseconds = (player.getDuration() / 100) * sb.getProgress();
                    player.seekTo(playPositionInMilliseconds);
                    currentTimeText.setText(formatTime(player.getCurrentPosition()));
                });
            }
            // Returning false lets the SeekBar handle the touch itself and move its thumb.
            return false;
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer so it cannot act on this fragment after it leaves the screen.
        cancelTimer();
        // Only audio that is playing is reset. A paused player is kept and can resume after the
        // view is made again.
        if (player != null && player.isPlaying())
            resetPlayer(player);
    }

    public static void autoPlay() {
        // Flips the flag instead of setting it, so it gives the right state only when called with
        // isPlaying false.
        isPlaying = !isPlaying;
        if (playText != null)
            playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        updateProgress();
        if (player != null) {
            player.setOnCompletionListener(mp -> {
                MainActivity.selectedItem += 1;
                resetPlayer(mp);
            });
        }
    }

    public static void showSnackbar(TodayVerseFragment todayVerseFragment, String message) {
        // Shows a short bottom message anchored to the chapters layout in this fragment's root
        // view.
        AppUtils.showMessage(todayVerseFragment.rootView, R.id.chaptersFragmentLayout, message, BaseTransientBottomBar.LENGTH_SHORT);
    }


    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    public static String formatTime(long millis) {
        String output;
        int seconds;
        output = "";
        // Splits milliseconds into hours, minutes and seconds. For example, 3,725,000 ms gives
        // hour 1, min 2, seconds 5, and 65,000 ms gives min 1, seconds 5.
        int hour = (int) ((millis) / (1000 * 60 * 60));
        int min = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        seconds = (int) ((millis % (1000 * 60)) / 1000);
        // The hour part is added only when it is nonzero, so short tracks show just minutes and
        // seconds.
        if (hour > 0)
            output = AppUtils.appendToNumber(hour, ":");
        // Seconds under 10 get a leading "0", so 5 seconds becomes "05" after the minutes.
        output = AppUtils.joinWithNumber(output, min, ":", AppUtils.appendNumber((seconds < 10 ? "0" : ""), seconds));
        return output;
    }

    public static void prepareMedia() {
        // Any failure to set the source or to prepare is only printed. In that case playerIdle
        // stays true and the progress is not reset.
        try {
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer p) {
        // Returns the player to the idle state, which is why playerIdle is set right after it.
        p.reset();
        playerIdle = true;
        // Removes the pending refresh so the loop does not run on a reset player.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null)
            playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (player.isPlaying()) {
            // The position is turned into a float before dividing so the result is not truncated
            // to zero. For example, 30,000 of 120,000 ms gives 25.
            seekBar.setProgress((int) (((float) player.getCurrentPosition() / player.getDuration()) * 100));
            // Repeats every 150 ms through progressUpdater, which calls back into this method.
            handler.postDelayed(progressUpdater, 150);
        }
    }
    public boolean isNetworkAvailable(Context context){
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // A network counts as available only if the active one exists and the system has
            // marked it as validated. Any exception leaves the result false.
            if (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                connected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }
}
