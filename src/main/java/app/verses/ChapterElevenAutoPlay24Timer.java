/*
 * After a delay, prepares verse audio for ChapterVersesFragment12 and may start it. onFinish
 * checks the network through the held fragment, builds the static mediaPlayer from the static
 * audioUrl when none exists, shows its duration in durationView, then calls startPlayback if the
 * preference and ChapterElevenActivity.currentVerse allow. The player, preferences and views are
 * static fields of the fragment class, so the timer and fragment share one player.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class ChapterElevenAutoPlay24Timer extends CountDownTimer {
    /**
     * Supplies the Context and the network check; the player is not held here.
     */
    public final ChapterVersesFragment12 fragment;

    public ChapterElevenAutoPlay24Timer(ChapterVersesFragment12 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentVerse 24.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment12.mediaPlayer == null) {
                ChapterVersesFragment12.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment12.audioUrl));
                // MediaPlayer.create returns null when it cannot prepare the source, so the
                // duration is read only from a real player.
                if (ChapterVersesFragment12.mediaPlayer != null)
                    ChapterVersesFragment12.durationView.setText(ChapterVersesFragment12.formatTime(ChapterVersesFragment12.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment12.prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterElevenActivity.currentVerse == 24) {
                    if (ChapterVersesFragment12.mediaPlayer != null) {
                        ChapterVersesFragment12.startPlayback();
                    }
                }
            }
        }
    }
}
