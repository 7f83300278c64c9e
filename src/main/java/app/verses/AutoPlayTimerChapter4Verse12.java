/*
 * One-shot delay for ChapterVersesFragment313's audio. Once started and run down, it checks the
 * network through the fragment, then works only on the fragment's static player, preferences and
 * duration view before possibly calling startPlayback. Cancelling before the end means none of
 * this runs.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * At the end of the delay, readies the audio of verse 12 (ChapterVersesFragment313) and may start it; ticks are
 * ignored.
 */
public class AutoPlayTimerChapter4Verse12 extends CountDownTimer {
    public final ChapterVersesFragment313 fragment;

    public AutoPlayTimerChapter4Verse12(ChapterVersesFragment313 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, the method does nothing at all: no player, no label, no playback. This timer
        // does not retry.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // The static player is built only when absent; null from create skips the duration
            // text.
            if (ChapterVersesFragment313.player == null) {
                // MediaPlayer.create returns an already prepared player, so getDuration below can
                // be read right away.
                ChapterVersesFragment313.player = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment313.audioUrl));
                if (ChapterVersesFragment313.player != null) {
                    ChapterVersesFragment313.totalDurationView.setText(ChapterVersesFragment313.formatTime(ChapterVersesFragment313.player.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 12 is still the current tab.
            if (ChapterVersesFragment313.preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 12 && ChapterVersesFragment313.player != null) {
                ChapterVersesFragment313.startPlayback();
            }
        }
    }
}
