package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

/**
 * Countdown for ChapterVersesFragment74. Nothing happens per tick; only the finish acts.
 */
public class ChapterThirteenAutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment74 fragment;

    public ChapterThirteenAutoPlayTimer(ChapterVersesFragment74 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This method is called on each tick of the countdown timer
    }

    @Override
    public void onFinish() {
        // Network Connection Checking
        if (fragment.isInternetAvailable(fragment.getContext())) {
            // A player that already exists is reused, and its duration label is left untouched.
            if (ChapterVersesFragment74.mediaPlayer == null) {
                // Initialize the media player
                ChapterVersesFragment74.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment74.audioUrl));
                // Set total duration in text view
                if (ChapterVersesFragment74.mediaPlayer != null)
                    ChapterVersesFragment74.totalDurationView.setText(ChapterVersesFragment74.formatTime(ChapterVersesFragment74.mediaPlayer.getDuration()));
            }

            // Autoplay after end millis
            if (ChapterVersesFragment74.preferences.getBoolean("IsAutoPlay", true))
                if (ChapterThirteenActivity.currentVerse == 9)
                    if (ChapterVersesFragment74.mediaPlayer != null)
                        // Start media playback
                        ChapterVersesFragment74.autoPlay();
        }
    }
}
