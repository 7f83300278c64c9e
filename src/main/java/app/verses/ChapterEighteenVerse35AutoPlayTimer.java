/*
 * When the countdown ends, onFinish works on static state of ChapterVersesFragment215. It creates
 * the shared mediaPlayer from audioUrl only if none exists, shows its length in totalDurationView,
 * and then may call startAutoPlay. The fragment instance supplies only the context and the
 * isConnected check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

// After a short delay, loads the verse audio and auto-plays it if this verse is the current one.
public class ChapterEighteenVerse35AutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment215 fragment;

    public ChapterEighteenVerse35AutoPlayTimer(ChapterVersesFragment215 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Ticks are ignored, so countDownInterval has no effect here; only the end of millisInFuture
     * matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }
    @Override
    public void onFinish() {

        if (fragment.isConnected(fragment.getContext())) {
            if (ChapterVersesFragment215.mediaPlayer == null) {
                ChapterVersesFragment215.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment215.audioUrl));
                if (ChapterVersesFragment215.mediaPlayer != null)
                    ChapterVersesFragment215.totalDurationView.setText(ChapterVersesFragment215.formatTime(ChapterVersesFragment215.mediaPlayer.getDuration()));
            }

            // Playback needs IsAutoPlay, which counts as true when unset, and
            // ChapterEighteenActivity.globalVerse equal to 35. The null check below covers a
            // failed create.
            if ((ChapterVersesFragment215.prefs.getBoolean("IsAutoPlay", true)) && ChapterEighteenActivity.globalVerse == 35) {

                if (ChapterVersesFragment215.mediaPlayer != null) {
                    ChapterVersesFragment215.startAutoPlay();
                }
            }
        }
    }
}
