/*
 * Waits out a countdown, then lazily builds ChapterVersesFragment83's shared static player from
 * its audioUrl and writes the track length into totalDurationText. Apart from the passed
 * fragment's context and network check, it reads and writes only static fields of that class.
 * Those views and preferences must be assigned before the countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for ChapterVersesFragment83's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoVerse56AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment83 fragment;
    /**
     * Both times are in milliseconds, and nothing runs until start is called.
     */
    public ChapterTwoVerse56AutoPlayTimer(ChapterVersesFragment83 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment83.mediaPlayer == null) {
                ChapterVersesFragment83.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment83.audioUrl));
                // MediaPlayer.create returns null when it cannot prepare the source, and then the
                // duration label and autoplay are both skipped.
                if (ChapterVersesFragment83.mediaPlayer != null)
                    ChapterVersesFragment83.totalDurationText.setText(ChapterVersesFragment83.formatTime(ChapterVersesFragment83.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment83.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 56
                    && ChapterVersesFragment83.mediaPlayer != null) {
                ChapterVersesFragment83.startPlayback();
            }
        }
    }
}
