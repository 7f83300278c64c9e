/*
 * Waits out a countdown, then lazily builds ChapterVersesFragment88's shared static player from
 * its audioUrl and writes the track length into totalDurationView. Apart from the passed
 * fragment's context and its isOnline check, it reads and writes only static fields of that class.
 * Those views and preferences must be assigned before the countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for ChapterVersesFragment88's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoVerse25AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment88 fragment;
    /**
     * Both times are in milliseconds, and nothing runs until start is called.
     */
    public ChapterTwoVerse25AutoPlayTimer(ChapterVersesFragment88 fragment, long millisInFuture, long countDownInterval) {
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
        if (fragment.isOnline(fragment.getContext())) {
            if (ChapterVersesFragment88.mediaPlayer == null) {
                ChapterVersesFragment88.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment88.audioUrl));
                // MediaPlayer.create returns null when it cannot prepare the source, and then the
                // duration label and autoplay are both skipped.
                if (ChapterVersesFragment88.mediaPlayer != null)
                    ChapterVersesFragment88.totalDurationView.setText(ChapterVersesFragment88.formatTime(ChapterVersesFragment88.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment88.prefs.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 25
                    && ChapterVersesFragment88.mediaPlayer != null) {
                ChapterVersesFragment88.startPlayback();
            }
        }
    }
}
