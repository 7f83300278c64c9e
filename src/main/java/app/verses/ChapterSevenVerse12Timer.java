/*
 * Delayed auto-play for the audio of ChapterSevenVerseFragment. When the countdown ends with
 * network available, it creates the shared static player from audioUrl if none exists, shows its
 * duration in totalDurationView, then calls playVerse only when auto-play is enabled and
 * ChapterSevenActivity is still on page 12.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenVerse12Timer extends CountDownTimer {
    public final ChapterSevenVerseFragment fragment;

    public ChapterSevenVerse12Timer(ChapterSevenVerseFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Only the end of the countdown matters, so ticks are ignored.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is reused; MediaPlayer.create returns null on failure, so the
            // duration is set only on success.
            if (ChapterSevenVerseFragment.mediaPlayer == null) {
                ChapterSevenVerseFragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterSevenVerseFragment.audioUrl));
                if (ChapterSevenVerseFragment.mediaPlayer != null) {
                    ChapterSevenVerseFragment.totalDurationView.setText(ChapterSevenVerseFragment.formatTime(ChapterSevenVerseFragment.mediaPlayer.getDuration()));
                }
            }
            boolean autoPlay = ChapterSevenVerseFragment.preferences.getBoolean("IsAutoPlay", true);
            // The page check stops a timer started on page 12 from playing after the user has
            // moved to another page.
            if (autoPlay && ChapterSevenActivity.currentPage == 12 && ChapterSevenVerseFragment.mediaPlayer != null) {
                ChapterSevenVerseFragment.playVerse();
            }
        }
    }
}
