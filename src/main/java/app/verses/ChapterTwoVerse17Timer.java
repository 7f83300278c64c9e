/*
 * Waits out a countdown, then lazily builds ChapterVerseFragment16's shared static player from its
 * audioUrl and writes the track length into totalDurationText. Apart from the passed fragment's
 * context and network check, it reads and writes only static fields of that class. Those views and
 * preferences must be assigned before the countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for ChapterVerseFragment16's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoVerse17Timer extends CountDownTimer {

    public final ChapterVerseFragment16 fragment;
    /**
     * Both times are in milliseconds, and nothing runs until start is called.
     */
    public ChapterTwoVerse17Timer(ChapterVerseFragment16 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVerseFragment16.mediaPlayer == null) {
                ChapterVerseFragment16.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVerseFragment16.audioUrl));
                // MediaPlayer.create returns null when it cannot prepare the source, and then the
                // duration label and autoplay are both skipped.
                if (ChapterVerseFragment16.mediaPlayer != null)
                    ChapterVerseFragment16.totalDurationText.setText(ChapterVerseFragment16.formatTime(ChapterVerseFragment16.mediaPlayer.getDuration()));
            }
            if (ChapterVerseFragment16.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 17
                    && ChapterVerseFragment16.mediaPlayer != null) {
                ChapterVerseFragment16.startPlayback();
            }
        }
    }
}
