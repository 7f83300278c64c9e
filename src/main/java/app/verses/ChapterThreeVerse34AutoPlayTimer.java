/*
 * The countdown's onFinish does the work. With a network, it creates ChapterVersesFragment49's
 * static player from audioUrl when it is null and writes its duration to totalDurationText. It
 * calls play only if IsAutoPlay is on and ChapterThreeActivity's currentPage is 34.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

/**
 * Runs once after millisInFuture ms to start this verse's audio. onTick does nothing, so countDownInterval
 * only sets how often ticks fire.
 */
public class ChapterThreeVerse34AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment49 fragment;

    public ChapterThreeVerse34AutoPlayTimer(ChapterVersesFragment49 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            // An existing static player is reused. When creation fails, mediaPlayer stays null,
            // and that skips both the label and play.
            if (ChapterVersesFragment49.mediaPlayer == null) {
                ChapterVersesFragment49.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment49.audioUrl));
                if (ChapterVersesFragment49.mediaPlayer != null)
                    ChapterVersesFragment49.totalDurationText.setText(ChapterVersesFragment49.formatTime(ChapterVersesFragment49.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment49.preferences.getBoolean("IsAutoPlay", true)) {
                // The page is checked when the timer ends, so a change to page 35 first leaves the
                // audio unplayed.
                if (ChapterThreeActivity.currentPage == 34) {
                    if (ChapterVersesFragment49.mediaPlayer != null)
                        ChapterVersesFragment49.play();
                }
            }
        }
    }
}
