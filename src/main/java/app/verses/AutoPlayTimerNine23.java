/*
 * Delays the audio setup for ChapterNineVersesFragment2. After start() and the full countdown,
 * onFinish ensures the class's static mediaPlayer exists and shows its length in
 * totalDurationView. It then passes three nested checks before startPlayback. The player is built
 * before those checks, so it is ready even if playback is skipped.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class AutoPlayTimerNine23 extends CountDownTimer {
    public final ChapterNineVersesFragment2 fragment;

    public AutoPlayTimerNine23(ChapterNineVersesFragment2 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentPage 23.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterNineVersesFragment2.mediaPlayer == null) {
                // MediaPlayer.create returns a prepared player or null. A null result leaves the
                // label unset and stops playback at the innermost check.
                ChapterNineVersesFragment2.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterNineVersesFragment2.audioUrl));
                if (ChapterNineVersesFragment2.mediaPlayer != null) {
                    ChapterNineVersesFragment2.totalDurationView.setText(ChapterNineVersesFragment2.formatTime(ChapterNineVersesFragment2.mediaPlayer.getDuration()));
                }
            }
            if (ChapterNineVersesFragment2.preferences.getBoolean("IsAutoPlay", true)) {
                // Read when the delay ends. If ChapterNineActivity has moved off page 23
                // meanwhile, the player stays idle.
                if (ChapterNineActivity.currentPage == 23) {
                    if (ChapterNineVersesFragment2.mediaPlayer != null) {
                        ChapterNineVersesFragment2.startPlayback();
                    }
                }
            }
        }
    }
}
