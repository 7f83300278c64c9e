package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

/**
 * Countdown for the chapter ten fragment. Nothing happens on ticks; all work is done in onFinish.
 */
public class ChapterTenTimer3 extends CountDownTimer {

    public final ChapterTenFragment fragment;

    public ChapterTenTimer3(ChapterTenFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Without a validated network the countdown ends with no effect.
        boolean isInternetAvailable = fragment.isNetworkAvailable(fragment.k());
        if (isInternetAvailable) {
            // Only creates a player when none exists yet. MediaPlayer.create returns the player
            // already prepared, so its duration can be read at once.
            if (ChapterTenFragment.mediaPlayer == null) {
                ChapterTenFragment.mediaPlayer = MediaPlayer.create(fragment.k(), Uri.parse(ChapterTenFragment.audioUrl));
                int duration = ChapterTenFragment.mediaPlayer.getDuration();
                ChapterTenFragment.totalDurationView.setText(ChapterTenFragment.formatTime(duration));
            }
            boolean isAutoplay = ChapterTenFragment.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoplay) {
                  // Autoplay needs the preference enabled, chapterIndex 35 and a player.
                  if (ChapterTenActivity.chapterIndex == 35) {
                      if (ChapterTenFragment.mediaPlayer != null) {
                          ChapterTenFragment.playVerse();
                      }
                  }
            }
        }
    }
}
