/*
 * After a delay, prepares verse audio for ChapterVersesFragment152 and may start it. onFinish uses
 * the held fragment for Context and the network check, lazily builds the static mediaPlayer from
 * the static audioUrl, writes its duration to totalDurationText, and calls startPlayback when the
 * autoplay preference and ChapterElevenActivity.currentVerse allow. The player and views are
 * static on the fragment class, shared with it.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class ChapterElevenVerse17Timer extends CountDownTimer {
    /**
     * Gives the Context and network check only; playback state is static on its class.
     */
    public final ChapterVersesFragment152 fragment;

    public ChapterElevenVerse17Timer(ChapterVersesFragment152 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentVerse 17.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment152.mediaPlayer == null) {
                ChapterVersesFragment152.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment152.audioUrl));
                // MediaPlayer.create returns null on failure, so getDuration is called only on a
                // real player.
                if (ChapterVersesFragment152.mediaPlayer != null)
                    ChapterVersesFragment152.totalDurationText.setText(ChapterVersesFragment152.formatTime(ChapterVersesFragment152.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment152.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterElevenActivity.currentVerse == 17) {
                    // Repeated because create above may have left the field null.
                    if (ChapterVersesFragment152.mediaPlayer != null) {
                        ChapterVersesFragment152.startPlayback();
                    }
                }
            }
        }
    }
}
