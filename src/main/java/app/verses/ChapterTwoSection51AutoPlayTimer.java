/*
 * Waits out a countdown, then lazily builds VerseFragment16's shared static player from its
 * audioUrl and writes the track length into durationText. Apart from the passed fragment's context
 * and network check, it touches only static fields of that class, so those must be assigned before
 * the countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for VerseFragment16's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterTwoSection51AutoPlayTimer extends CountDownTimer {

    public final VerseFragment16 fragment;
    /**
     * Both times are in milliseconds, and nothing runs until start is called.
     */
    public ChapterTwoSection51AutoPlayTimer(VerseFragment16 fragment, long millisInFuture, long countDownInterval) {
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
            if (VerseFragment16.player == null) {
                VerseFragment16.player = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment16.audioUrl));
                // MediaPlayer.create returns null when it cannot prepare the source, and then the
                // duration label and autoplay are both skipped.
                if (VerseFragment16.player != null)
                    VerseFragment16.durationText.setText(VerseFragment16.formatTime(VerseFragment16.player.getDuration()));
            }
            if (VerseFragment16.prefs.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 51
                    && VerseFragment16.player != null) {
                VerseFragment16.startPlayback();
            }
        }
    }
}
