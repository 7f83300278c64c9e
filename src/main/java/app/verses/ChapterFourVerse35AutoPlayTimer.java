/*
 * Runs the delayed autoplay step for chapter four's verse 35 recitation. On finish it first
 * requires a network connection. It then creates ChapterVersesFragment87's shared static
 * mediaPlayer from audioUrl if none exists and writes the formatted duration into
 * totalDurationText. Finally it calls startPlayback when IsAutoPlay allows it and
 * ChapterFourActivity.currentPage is 35. Because the player is static, later runs reuse whatever
 * player the fragment or an earlier run left behind.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * At the end of the delay, readies the audio of verse 35 (ChapterVersesFragment87) and may start it; ticks are
 * ignored.
 */
public class ChapterFourVerse35AutoPlayTimer extends CountDownTimer {
    /**
     * Used for isNetworkAvailable and for getContext, which serves as both the check argument and
     * the create Context.
     */
    public final ChapterVersesFragment87 fragment;

    /**
     * Only millisInFuture matters for when onFinish fires; the interval paces ticks that do
     * nothing.
     */
    public ChapterFourVerse35AutoPlayTimer(ChapterVersesFragment87 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment87.mediaPlayer == null) {
                // A successful create comes back prepared, which is why the duration line can read
                // it straight away.
                ChapterVersesFragment87.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment87.audioUrl));
                if (ChapterVersesFragment87.mediaPlayer != null) {
                    ChapterVersesFragment87.totalDurationText.setText(ChapterVersesFragment87.formatTime(ChapterVersesFragment87.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 35 is still the current tab.
            if (ChapterVersesFragment87.preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 35 && ChapterVersesFragment87.mediaPlayer != null) {
                // Also reached when the player already existed, so an existing player is started
                // without being rebuilt.
                ChapterVersesFragment87.startPlayback();
            }
        }
    }
}
