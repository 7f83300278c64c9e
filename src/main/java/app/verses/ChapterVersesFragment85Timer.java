/*
 * Waits out a countdown and then, if the device is online, creates ChapterVersesFragment85's
 * shared player when it is missing and may start it, writing straight into that fragment's static
 * fields.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for ChapterVersesFragment85's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterVersesFragment85Timer extends CountDownTimer {

    /**
     * Read only in onFinish, for its context and for its network check.
     */
    public final ChapterVersesFragment85 fragment;
    public ChapterVersesFragment85Timer(ChapterVersesFragment85 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment85.mediaPlayer == null) {
                ChapterVersesFragment85.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment85.audioUrl));
                // create returns null on failure, so the duration label is set only when a real
                // player exists.
                if (ChapterVersesFragment85.mediaPlayer != null)
                    ChapterVersesFragment85.totalDurationView.setText(ChapterVersesFragment85.formatTime(ChapterVersesFragment85.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment85.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 42
                    && ChapterVersesFragment85.mediaPlayer != null) {
                // startPlayback acts on the static player and views of ChapterVersesFragment85,
                // not on this timer.
                ChapterVersesFragment85.startPlayback();
            }
        }
    }
}
