/*
 * Delayed auto-play for the audio of ChapterVersesFragment210. When the countdown ends with
 * network available, it creates the shared static player from audioUrl if none exists, shows its
 * duration, then calls startAutoPlay only when auto-play is enabled and ChapterSevenActivity is
 * still on page 4.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenVerse4Timer extends CountDownTimer {
    public final ChapterVersesFragment210 fragment;

    public ChapterSevenVerse4Timer(ChapterVersesFragment210 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment210.mediaPlayer == null) {
                ChapterVersesFragment210.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment210.audioUrl));
                if (ChapterVersesFragment210.mediaPlayer != null) {
                    ChapterVersesFragment210.totalDurationText.setText(ChapterVersesFragment210.formatTime(ChapterVersesFragment210.mediaPlayer.getDuration()));
                }
            }
            boolean autoPlay = ChapterVersesFragment210.preferences.getBoolean("IsAutoPlay", true);
            // The page check stops a timer started on page 4 from playing after the user has moved
            // to another page.
            if (autoPlay && ChapterSevenActivity.currentPage == 4 && ChapterVersesFragment210.mediaPlayer != null) {
                ChapterVersesFragment210.startAutoPlay();
            }
        }
    }
}
