/*
 * On finish, and only with network, lazily creates ChapterVersesFragment3's shared static player
 * from its audioUrl and fills in the duration. Ticks do nothing. The gate uses
 * ChapterSevenActivity.currentPage rather than a verse counter.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

// Loads the verse audio after a short delay and starts it when auto-play is on.
public class ChapterSevenVerse1Timer extends CountDownTimer {
    public final ChapterVersesFragment3 fragment;

    public ChapterSevenVerse1Timer(ChapterVersesFragment3 fragment, long startTime, long interval) {
        super(startTime, interval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // Reuses an existing player. A null result from MediaPlayer.create means no duration
            // is shown and no playback follows.
            if (ChapterVersesFragment3.mediaPlayer == null) {
                ChapterVersesFragment3.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment3.audioUrl));
                if (ChapterVersesFragment3.mediaPlayer != null)
                    ChapterVersesFragment3.totalDurationView.setText(ChapterVersesFragment3.formatTime(ChapterVersesFragment3.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = ChapterVersesFragment3.prefs.getBoolean("IsAutoPlay", true);
            // Auto-play defaults to on, and page 1 must still be the current page when the delay
            // runs out.
            if (isAutoPlay && ChapterSevenActivity.currentPage == 1) {
                if (ChapterVersesFragment3.mediaPlayer != null) {
                    ChapterVersesFragment3.startPlayback();
                }
            }
        }
    }
}
