/*
 * Waits out a countdown, then prepares and may start the verse 15 audio held in static fields of
 * ChapterVersesFragment59. onTick is empty, and all work runs once in onFinish. onFinish checks
 * the network, lazily creates the shared MediaPlayer, shows its duration and hands off to
 * startPlayback.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

public class ChapterFourteenVerseFifteenTimer extends CountDownTimer {

    public final ChapterVersesFragment59 fragment;

    public ChapterFourteenVerseFifteenTimer(ChapterVersesFragment59 fragment, long millis, long interval) {
        super(millis, interval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Without a network it returns before creating anything, leaving the player null so a
        // later finish can try again.
        if (!fragment.isNetworkAvailable(fragment.getContext())) return;

        if (ChapterVersesFragment59.player == null) {
            ChapterVersesFragment59.player = MediaPlayer.create(
                    fragment.getContext(), Uri.parse(ChapterVersesFragment59.audioUrl));
            // MediaPlayer.create returns null if the source can't be prepared, so the duration
            // label is set only on success.
            if (ChapterVersesFragment59.player != null) {
                ChapterVersesFragment59.totalDurationText.setText(
                        ChapterVersesFragment59.formatTime(ChapterVersesFragment59.player.getDuration()));
            }
        }

        // Autoplay defaults to on. Playback starts only if currentVerse is still 15, so a late
        // timer stays silent.
        if (ChapterVersesFragment59.prefs.getBoolean("IsAutoPlay", true)
                && ChapterFourteenActivity.currentVerse == 15
                && ChapterVersesFragment59.player != null) {
            ChapterVersesFragment59.startPlayback();
        }
    }
}
