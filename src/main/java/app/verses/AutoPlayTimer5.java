package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class AutoPlayTimer5 extends CountDownTimer {
    // Reference to the fragment containing the auto-play functionality
    public final ChapterEighteenFragment5 fragment;

    // Constructor for the timer
    public AutoPlayTimer5(ChapterEighteenFragment5 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    // Nothing to do on ticks
    @Override
    public void onTick(long millisUntilFinished) {
        // This method runs on every tick, but we are not performing any actions here.
    }

    // Called when the timer finishes after millisInFuture
    @Override
    public void onFinish() {
        // Check if there is a network connection to proceed
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // If MediaPlayer is not initialized, create it with the audio URL
            if (ChapterEighteenFragment5.mp == null) {
                // A player is created only if none exists, and its duration is shown right away when it loads.
                ChapterEighteenFragment5.mp = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEighteenFragment5.url));
                // Update the UI to display the total duration of the audio
                if (ChapterEighteenFragment5.mp != null) {
                    ChapterEighteenFragment5.totalDurationView.setText(ChapterEighteenFragment5.formatTime(ChapterEighteenFragment5.mp.getDuration()));
                }
            }

            // Check if AutoPlay is enabled and the current verse is correct
            if (ChapterEighteenFragment5.pref.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 56) {
                // Ensure MediaPlayer is initialized, then start playback
                if (ChapterEighteenFragment5.mp != null) {
                    ChapterEighteenFragment5.startPlayback();
                }
            }
        }
    }
}
