/*
 * Waits out a countdown, then lazily builds VerseFragment64's shared static player from its
 * audioUrl and writes the track length into totalDurationText. Apart from the passed fragment's
 * context and network check, it touches only static fields of that class, so those must be
 * assigned before the countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for VerseFragment64's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoVerse22Timer extends CountDownTimer {

    public final VerseFragment64 fragment;
    /**
     * Both times are in milliseconds, and nothing runs until start is called.
     */
    public ChapterTwoVerse22Timer(VerseFragment64 fragment, long millisInFuture, long countDownInterval) {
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
            if (VerseFragment64.mediaPlayer == null) {
                VerseFragment64.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment64.audioUrl));
                // MediaPlayer.create returns null when it cannot prepare the source, and then the
                // duration label and autoplay are both skipped.
                if (VerseFragment64.mediaPlayer != null)
                    VerseFragment64.totalDurationText.setText(VerseFragment64.formatTime(VerseFragment64.mediaPlayer.getDuration()));
            }
            if (VerseFragment64.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 22
                    && VerseFragment64.mediaPlayer != null) {
                VerseFragment64.startPlayback();
            }
        }
    }
}
