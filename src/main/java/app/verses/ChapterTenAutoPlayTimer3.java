/*
 * Waits out a countdown, ignoring ticks, then, only when the network is available, creates
 * ChapterVersesFragment97's shared player from its mediaUrl if none exists. It also shows the
 * duration and starts playback when auto-play applies.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenAutoPlayTimer3 extends CountDownTimer {
    public ChapterTenAutoPlayTimer3(final ChapterVersesFragment97 owner, final long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(final long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // The check runs at finish time, so it uses the owner's current context rather than the
        // one at construction.
        final boolean isNetwork = owner.isNetworkAvailable(owner.getContext());
        if (isNetwork) {
            if (ChapterVersesFragment97.mediaPlayer == null) {
                // MediaPlayer.create returns a prepared player, or null on failure, which the next
                // check guards.
                ChapterVersesFragment97.mediaPlayer = MediaPlayer.create(owner.getContext(), Uri.parse(ChapterVersesFragment97.mediaUrl));
                if (ChapterVersesFragment97.mediaPlayer != null)
                    ChapterVersesFragment97.totalDurationView.setText(ChapterVersesFragment97.formatTime(ChapterVersesFragment97.mediaPlayer.getDuration()));
            }

            // An existing player is reused without reloading, and auto-play also needs
            // ChapterTenActivity.currentVerse to be 27.
            if (ChapterVersesFragment97.preferences.getBoolean("IsAutoPlay", true)) {
                // Auto-plays only while currentVerse is 27 and auto-play is enabled.
                if (ChapterTenActivity.currentVerse == 27) {
                    if (ChapterVersesFragment97.mediaPlayer != null) {
                        ChapterVersesFragment97.startPlayback();
                    }
                }
            }
        }
    }

    public final ChapterVersesFragment97 owner;
}
