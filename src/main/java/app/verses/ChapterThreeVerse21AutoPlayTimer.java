/*
 * Waits out a delay as a CountDownTimer whose only work is in onFinish. When the given fragment
 * reports a network, it loads ChapterVersesFragment80's shared static MediaPlayer from that
 * class's audioUrl and may hand over to ChapterVersesFragment80.startPlayback. The instance
 * supplies only the network check and the Context, and the rest is static state on
 * ChapterVersesFragment80. Its preferences field is read unchecked, so it must be set before the
 * countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

/**
 * Delayed loader for ChapterVersesFragment80's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterThreeVerse21AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment80 fragment;
    /**
     * Both durations pass straight to CountDownTimer, so onFinish runs only after start() is
     * called and not after cancel().
     */
    public ChapterThreeVerse21AutoPlayTimer(ChapterVersesFragment80 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Nothing happens offline. The static player is created only if absent, and it starts only
        // with autoplay on (default true) and the screen on this verse's tab.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment80.mediaPlayer == null) {
                ChapterVersesFragment80.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment80.audioUrl));
                if (ChapterVersesFragment80.mediaPlayer != null)
                    ChapterVersesFragment80.totalDurationView.setText(ChapterVersesFragment80.formatTime(ChapterVersesFragment80.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment80.preferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 21
                    && ChapterVersesFragment80.mediaPlayer != null) {
                ChapterVersesFragment80.startPlayback();
            }
        }
    }
}
