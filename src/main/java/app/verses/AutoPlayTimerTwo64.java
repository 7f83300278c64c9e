/*
 * Waits out the countdown, then loads and may start the verse audio kept in VerseFragment45's
 * static fields. The instance provides the context and the isInternetConnected check. The player,
 * URL, duration text, preferences and startPlayback are static, so the timer acts on whatever that
 * class holds when it fires.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Delayed loader for VerseFragment45's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class AutoPlayTimerTwo64 extends CountDownTimer {

    public final VerseFragment45 fragment;
    public AutoPlayTimerTwo64(VerseFragment45 fragment, long millisInFuture, long countDownInterval) {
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
        if (fragment.isInternetConnected(fragment.getContext())) {
            if (VerseFragment45.mediaPlayer == null) {
                // create returns a prepared player or null, so the duration is set only after the
                // check.
                VerseFragment45.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment45.audioUrl));
                if (VerseFragment45.mediaPlayer != null) {
                    VerseFragment45.totalDurationText.setText(VerseFragment45.formatTime(VerseFragment45.mediaPlayer.getDuration()));
                }
            }
            // A failed create leaves the player null, and this test then skips playback.
            if (VerseFragment45.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 64
                    && VerseFragment45.mediaPlayer != null) {
                VerseFragment45.startPlayback();
            }
        }
    }
}
