/*
 * Loads and may play ChapterVersesFragment304's audio once a countdown ends. onFinish runs its
 * steps in order: the connectivity check via isInternetAvailable, player creation only when the
 * static mediaPlayer is null, the duration text, then the autoplay test and playVerse. Being
 * static, the player is not tied to any one fragment instance.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

/**
 * Delayed loader for ChapterVersesFragment304's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class AutoPlayTimerChapter3Verse28 extends CountDownTimer {

    public final ChapterVersesFragment304 fragment;
    public AutoPlayTimerChapter3Verse28(ChapterVersesFragment304 fragment, long millisInFuture, long countDownInterval) {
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
        if (fragment.isInternetAvailable(fragment.getContext())) {
            if (ChapterVersesFragment304.mediaPlayer == null) {
                ChapterVersesFragment304.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment304.audioUrl));
                if (ChapterVersesFragment304.mediaPlayer != null) {
                    ChapterVersesFragment304.totalDurationView.setText(ChapterVersesFragment304.formatTime(ChapterVersesFragment304.mediaPlayer.getDuration()));
                }
            }
            // Checked when the delay ends, not when it starts. If currentPage has moved from 28
            // meanwhile, the loaded player is left idle.
            if (ChapterVersesFragment304.preferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 28
                    && ChapterVersesFragment304.mediaPlayer != null) {
                ChapterVersesFragment304.playVerse();
            }
        }
    }
}
