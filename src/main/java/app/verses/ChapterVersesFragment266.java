/*
 * Shows one Sanskrit verse with its translation and plays its recorded audio from a remote URL
 * through one static MediaPlayer that outlives the fragment view. onCreateView binds the views
 * into static fields, applies the background and language settings, and either starts a
 * ChapterSixVerse24Timer or re-prepares and possibly auto-plays an existing player. The play
 * button, seek bar, progress loop and completion listener all act on that shared player, with
 * playerIdle marking that reset() has run and the player needs prepareMedia before it can play
 * again. The static methods let other classes pause, restart or reset playback without holding an
 * instance.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment266 extends Fragment {
    public ConstraintLayout chapterLayout,playLayout;
    public TextView sanskritText, englishText;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, durationView;
    public static MediaPlayer mediaPlayer;
    /**
     * True between resetPlayback's reset() and the next prepareMedia. While true, the play button
     * re-prepares before starting and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static final Handler handler = new Handler();
    public static String audioUrl;
    /**
     * Runs on the main-thread handler: updateProgress moves the bar and schedules the next run,
     * then the elapsed-time label is refreshed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;
    public int orientation;

    public static SharedPreferences preferences;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records this name in MainActivity under the label "TodayVerseFragment".
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);

        seekBar =  rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // The night-mode flag takes precedence over the stored background index. Index 1 to 3 pick
        // matching drawables and colours, and any other value, including an unexpected one, falls
        // through to back_4.
        int index = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (index == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (index == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (index == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }


        // A max of 100 makes seek-bar progress a percentage of the track length, which
        // updateProgress and the seek handler both rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET_ID.appspot.com/o/ChapterSix%2F24.mp3?alt=media&token=YOUR_TOKEN";
      orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 both show the Devanagari verse and differ only in the translation and
        // button label; every other value shows the transliteration with the English text. In
        // landscape the two verse lines are joined onto one line and playTextView is never looked
        // up or set.
        int language = preferences.getInt("SelectLanguage", 1);
    if (language == 1 || language == 2) {
      if (orientation != Configuration.ORIENTATION_LANDSCAPE)
        sanskritText.setText("सङ्कल्पप्रभवान्कामांस्त्यक्त्वा सर्वानशेषत: |\n" +
          "मनसैवेन्द्रियग्रामं विनियम्य समन्तत: ||२४||");
      else sanskritText.setText("सङ्कल्पप्रभवान्कामांस्त्यक्त्वा सर्वानशेषत: | मनसैवेन्द्रियग्रामं विनियम्य समन्तत: ||२४||");

      if (language == 1) {
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
          playTextView.setText("इस श्लोक को सुनें");
        englishText.setText("मानसिक तर्क से उत्पन्न होने वाली सभी भौतिक इच्छाओं के पूर्ण त्याग के साथ, मन द्वारा सभी इंद्रियों पर संयम किया जाना चाहिए।");
      } else {
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
          playTextView.setText("हा श्लोक ऐका");
        englishText.setText("मानसिक तर्कामुळे उत्पन्न झालेल्या सर्व भौतिक कामनांचा पूर्ण त्याग करून मनाद्वारे सर्व इंद्रियांना सर्व बाजूंनी संयमित केले पाहिजे.");
      }
    } else {
      if (orientation != Configuration.ORIENTATION_LANDSCAPE)
        playTextView.setText("Play This Verse");

      if (orientation != Configuration.ORIENTATION_LANDSCAPE)
        sanskritText.setText("saṅkalpa-prabhavān kāmāns tyaktvā sarvān aśheṣhataḥ\n" +
                "manasaivendriya-grāmaṁ viniyamya samantataḥ");
      else sanskritText.setText("saṅkalpa-prabhavān kāmāns tyaktvā sarvān aśheṣhataḥ " +
        "manasaivendriya-grāmaṁ viniyamya samantataḥ");
      englishText.setText("Completely renouncing all desires arising from thoughts of the world, one should restrain the senses from all sides with the mind. ");
    }

        // With no player yet, only the timer is created, with this fragment, 2000L and 500L. With
        // a player left from an earlier view, it is re-prepared, its duration shown, and playback
        // starts automatically when IsAutoPlay (default true) is set and
        // ChapterSixActivity.currentVerse is 24.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSixVerse24Timer(this, 2000L, 500L);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareMedia();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 24)
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A playing track can still be paused without a network; starting playback
                // requires a validated connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped before the player exists, so a failed MediaPlayer.create
                    // (which returns null) must flip it back before returning.
                    playing = !playing; // Toggle play/pause state
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, so prepareMedia
                        // is needed only for one that reset() has returned to idle.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The handler callback is removed before pausing so no stale progress update
                    // runs. Starting calls updateProgress, which begins the 150 ms refresh loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        // Start media playback
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion, MainActivity.selectedItem is advanced and the player is
                        // reset, leaving playerIdle true so the next press re-prepares.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayback(mp); // Reset the player state
                            }
                        });
                    }

                } else {
                  // Language 1 and 2 get translated offline messages; any other value gets the
                  // English one.
                  int language = preferences.getInt("SelectLanguage", 1);
                  if (language == 1) {
                    showSnackbar(ChapterVersesFragment266.this, "कृपया इंटरनेट से कनेक्ट करें");
                  } else if (language == 2) {
                    showSnackbar(ChapterVersesFragment266.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                  } else
                    showSnackbar(ChapterVersesFragment266.this, "Please Connect to Internet..");
                }
            }
        });

        // Set SeekBar listener to handle user interaction
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division truncates before multiplying. For example, a 45,250
                            // ms track gives 452 ms per step, so progress 50 seeks to 22,600 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);

                            // Update currentTimeView when user interacts with SeekBar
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
     * Only acts when a player exists and is playing. The handler loop then stops by itself,
     * because updateProgress reposts only while playing.
     */
    public static void pausePlayback() {

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * For example, 754,000 ms gives hours 0 (so the hour part is empty), minutes 12 and seconds
     * 34. 65,000 ms gives minutes 1 and seconds 5, and seconds below 10 get a "0" prefix.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return AppUtils.joinParts(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "",
          minutes, ":", AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds));

    }

    /**
     * Sets the source and prepares synchronously on the calling thread. Any exception, including
     * one from a player in the wrong state, is only printed, leaving playerIdle unchanged.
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
    public static void resetPlayback(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Update SeekBar progress based on current playback position
        if (mediaPlayer.isPlaying()) {
            // For example, position 30,000 ms of 120,000 ms gives 0.25, which becomes progress 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            // Reposting only while playing means the loop ends on its own once the player pauses
            // or completes.
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Restarts only when visible is true and a player exists that is not playing. It re-prepares,
     * rewinds to 0 and starts.
     */
    public static void restartPlayback(boolean visible) {
        if (visible && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMedia();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    public static void startPlayback() {
        // Flips the flag rather than setting it, so the result depends on its prior value.
        playing = !playing;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        // Installs the same completion handling as the play button, so auto-started and restarted
        // playback also advance selectedItem and reset.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayback(mp); // Reset the player state
                }
            });
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean status;
        try {
            ConnectivityManager ConnectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Requires the active network to be validated, not merely connected. No active network
            // gives null capabilities, and any exception, such as a null context, yields false.
            NetworkCapabilities nwc = ConnectMgr.getNetworkCapabilities(ConnectMgr.getActiveNetwork());
            status = nwc != null && nwc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            status = false;
            e.printStackTrace();
        }
        return status;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any pending timer, then resets a playing player so audio does not continue after
        // the fragment leaves the foreground.
        cancelCountdown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }
    public static void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }
    public static void showSnackbar(ChapterVersesFragment266 chapterVersesFragment266, String s) {
      // Shown on rootView using the chaptersFragmentLayout id, with a short duration.
      AppUtils.showSnackbar(chapterVersesFragment266.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }
}
