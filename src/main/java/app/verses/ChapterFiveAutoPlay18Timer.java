/*
 * When its countdown expires, prepares the audio held in the static player field of
 * ChapterVersesFragment135, writes the formatted length into totalDurationView, and starts it
 * through startPlayback if allowed. The fragment instance supplies only connectivity and Context;
 * everything else is static and shared.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

/**
 * At the end of the delay, readies the audio of verse 18 (ChapterVersesFragment135) and may start it; ticks are
 * ignored.
 */
public class ChapterFiveAutoPlay18Timer extends CountDownTimer {
    /**
     * Needed for isNetworkAvailable and as the Context that MediaPlayer.create loads with.
     */
    public final ChapterVersesFragment135 fragment;

    /**
     * Only millisInFuture matters, as the delay before onFinish.
     */
    public ChapterFiveAutoPlay18Timer(ChapterVersesFragment135 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // The static player is built only when absent; null from create skips the duration
            // text.
            if (ChapterVersesFragment135.player == null) {
                ChapterVersesFragment135.player = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment135.audioUrl));
                if (ChapterVersesFragment135.player != null) {
                    // getDuration returns milliseconds, which formatDuration turns into the label
                    // text.
                    ChapterVersesFragment135.totalDurationView.setText(ChapterVersesFragment135.formatDuration(ChapterVersesFragment135.player.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 18 is still the current tab.
            if (ChapterVersesFragment135.preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 18 && ChapterVersesFragment135.player != null) {
                ChapterVersesFragment135.startPlayback();
            }
        }
    }
}
