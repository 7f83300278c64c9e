/*
 * Waits out the countdown, then loads and may start the verse audio held in
 * ChapterVersesFragment155's static fields. The fragment instance supplies only its context and
 * network check. The player, audio URL, duration view, preferences and startPlayback are all
 * static, so the timer acts on whatever that class holds when it fires.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

/**
 * Delayed loader for ChapterVersesFragment155's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class AutoPlayTimerThree23 extends CountDownTimer {

    public final ChapterVersesFragment155 fragment;
    /**
     * The fragment reference is fixed here and read only in onFinish.
     */
    public AutoPlayTimerThree23(ChapterVersesFragment155 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment155.mediaPlayer == null) {
                // MediaPlayer.create hands back a prepared player or null, so the duration is
                // shown only after the null check.
                ChapterVersesFragment155.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment155.audioUrl));
                if (ChapterVersesFragment155.mediaPlayer != null) {
                    ChapterVersesFragment155.totalDurationView.setText(ChapterVersesFragment155.formatTime(ChapterVersesFragment155.mediaPlayer.getDuration()));
                }
            }
            // A failed create leaves the player null, and the last test here then keeps playback
            // from starting.
            if (ChapterVersesFragment155.preferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 23
                    && ChapterVersesFragment155.mediaPlayer != null) {
                ChapterVersesFragment155.startPlayback();
            }
        }
    }
}
