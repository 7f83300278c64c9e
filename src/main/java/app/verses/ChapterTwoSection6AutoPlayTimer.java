/*
 * Waits out a countdown, then lazily builds ChapterVersesFragment35's shared static player from
 * its audioUrl, shows the track length and may hand off to that class's autoPlay. Apart from the
 * passed fragment's context and network check, it reads and writes only static fields of that
 * class. Those views and preferences must be assigned before the countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for ChapterVersesFragment35's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoSection6AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment35 fragment;
    /**
     * Both times are in milliseconds, and nothing runs until start is called.
     */
    public ChapterTwoSection6AutoPlayTimer(ChapterVersesFragment35 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment35.mediaPlayer == null) {
                ChapterVersesFragment35.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment35.audioUrl));
                // MediaPlayer.create returns null when it cannot prepare the source, and then the
                // duration label and autoplay are both skipped.
                if (ChapterVersesFragment35.mediaPlayer != null)
                    ChapterVersesFragment35.totalDurationText.setText(ChapterVersesFragment35.formatTime(ChapterVersesFragment35.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment35.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 6
                    && ChapterVersesFragment35.mediaPlayer != null) {
                ChapterVersesFragment35.autoPlay();
            }
        }
    }
}
