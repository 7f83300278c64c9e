/*
 * Waits out a countdown, then lazily builds ChapterVersesFragment255's shared static player from
 * its audioUrl, shows the track length and may start it through that class's play method. Apart
 * from the passed fragment's context and network check, it touches only static fields of that
 * class. Those must be assigned before the countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for ChapterVersesFragment255's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoVerse66Timer extends CountDownTimer {

    public final ChapterVersesFragment255 fragment;
    /**
     * Both times are in milliseconds, and nothing runs until start is called.
     */
    public ChapterTwoVerse66Timer(ChapterVersesFragment255 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment255.mediaPlayer == null) {
                ChapterVersesFragment255.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment255.audioUrl));
                // MediaPlayer.create returns null when it cannot prepare the source, and then the
                // duration label and autoplay are both skipped.
                if (ChapterVersesFragment255.mediaPlayer != null)
                    ChapterVersesFragment255.totalDurationView.setText(ChapterVersesFragment255.formatTime(ChapterVersesFragment255.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment255.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 66
                    && ChapterVersesFragment255.mediaPlayer != null) {
                ChapterVersesFragment255.play();
            }
        }
    }
}
