package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

/**
 * Deferred auto-play for ChapterEighteenFragment7. Ticks are ignored, and all work happens once in
 * onFinish.
 */
public class AutoPlayCountdown extends CountDownTimer {
    public final ChapterEighteenFragment7 fragment;

    @Override
    public void onTick(long millisUntilFinished) {
        // Do nothing on tick
    }

    @Override
    public void onFinish() {
        // When the countdown finishes, check for network availability
        // Nothing happens without a validated network. An absent player is created and its
        // duration shown. Playback starts only with auto-play on (default true) and
        // ChapterEighteenActivity.globalVerse at 11.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // If mediaPlayer is not initialized, create it and update total duration
            if (ChapterEighteenFragment7.mediaPlayer == null) {
                ChapterEighteenFragment7.mediaPlayer = MediaPlayer.create(this.fragment.getContext(), Uri.parse(ChapterEighteenFragment7.audioUrl));
                if (ChapterEighteenFragment7.mediaPlayer != null) {
                    ChapterEighteenFragment7.totalDurationText.setText(ChapterEighteenFragment7.formatTime(ChapterEighteenFragment7.mediaPlayer.getDuration()));
                }
            }
            // If auto-play is enabled and current verse is correct, start auto-play
            boolean isAutoPlay = ChapterEighteenFragment7.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterEighteenActivity.globalVerse == 11 && ChapterEighteenFragment7.mediaPlayer != null) {
                    ChapterEighteenFragment7.startAutoPlay();
                }
            }
        }
    }

    public AutoPlayCountdown(ChapterEighteenFragment7 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
}
