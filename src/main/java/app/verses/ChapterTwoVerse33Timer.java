/*
 * Waits out a countdown, then lazily builds ChapterVersesFragment257's shared static player from
 * its audioUrl and writes the track length into totalDurationView. Apart from the passed
 * fragment's context and network check, it reads and writes only static fields of that class.
 * Those views and preferences must be assigned before the countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for ChapterVersesFragment257's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoVerse33Timer extends CountDownTimer {

    public final ChapterVersesFragment257 fragment;
    /**
     * Both times are in milliseconds, and nothing runs until start is called.
     */
    public ChapterTwoVerse33Timer(ChapterVersesFragment257 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment257.mediaPlayer == null) {
                ChapterVersesFragment257.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment257.audioUrl));
                // MediaPlayer.create returns null when it cannot prepare the source, and then the
                // duration label and autoplay are both skipped.
                if (ChapterVersesFragment257.mediaPlayer != null)
                    ChapterVersesFragment257.totalDurationView.setText(ChapterVersesFragment257.formatTime(ChapterVersesFragment257.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment257.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 33
                    && ChapterVersesFragment257.mediaPlayer != null) {
                ChapterVersesFragment257.startPlayback();
            }
        }
    }
}
