/*
 * Waits out a countdown, then lazily builds ChapterVersesFragment251's shared static player from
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
 * Delayed loader for ChapterVersesFragment251's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoVerse58Timer extends CountDownTimer {

    public final ChapterVersesFragment251 fragment;
    /**
     * Both times are in milliseconds, and nothing runs until start is called.
     */
    public ChapterTwoVerse58Timer(ChapterVersesFragment251 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment251.mediaPlayer == null) {
                ChapterVersesFragment251.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment251.audioUrl));
                // MediaPlayer.create returns null when it cannot prepare the source, and then the
                // duration label and autoplay are both skipped.
                if (ChapterVersesFragment251.mediaPlayer != null)
                    ChapterVersesFragment251.totalDurationText.setText(ChapterVersesFragment251.formatTime(ChapterVersesFragment251.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment251.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 58
                    && ChapterVersesFragment251.mediaPlayer != null) {
                ChapterVersesFragment251.startPlayback();
            }
        }
    }
}
