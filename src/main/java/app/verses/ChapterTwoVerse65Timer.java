/*
 * Waits out a countdown, then lazily builds ChapterVersesFragment138's shared static player from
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
 * Delayed loader for ChapterVersesFragment138's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoVerse65Timer extends CountDownTimer {

    public final ChapterVersesFragment138 fragment;
    /**
     * Both times are in milliseconds, and nothing runs until start is called.
     */
    public ChapterTwoVerse65Timer(ChapterVersesFragment138 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment138.mediaPlayer == null) {
                ChapterVersesFragment138.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment138.audioUrl));
                // MediaPlayer.create returns null when it cannot prepare the source, and then the
                // duration label and autoplay are both skipped.
                if (ChapterVersesFragment138.mediaPlayer != null)
                    ChapterVersesFragment138.totalDurationView.setText(ChapterVersesFragment138.formatTime(ChapterVersesFragment138.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment138.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 65
                    && ChapterVersesFragment138.mediaPlayer != null) {
                ChapterVersesFragment138.startPlayback();
            }
        }
    }
}
