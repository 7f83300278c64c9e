/*
 * After the delay given to its constructor, readies the audio of ChapterVersesFragment259 and may
 * start it through startPlayback, using that class's static player, URL, duration text and
 * preferences. The fragment is held only for the network check and as the Context for
 * MediaPlayer.create. Because the player is built before the autoplay test, a later tap can reuse
 * it when autoplay does not run.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class ChapterNineVerse12Timer extends CountDownTimer {
    public final ChapterVersesFragment259 fragment;

    public ChapterNineVerse12Timer(ChapterVersesFragment259 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentPage 12.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment259.mediaPlayer == null) {
                // MediaPlayer.create prepares the player before returning, so its duration is
                // readable right away.
                ChapterVersesFragment259.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment259.audioUrl));
                if (ChapterVersesFragment259.mediaPlayer != null)
                    ChapterVersesFragment259.totalDurationText.setText(ChapterVersesFragment259.formatTime(ChapterVersesFragment259.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment259.preferences.getBoolean("IsAutoPlay", true)) {
                // currentPage is read only when the delay ends, so a page change meanwhile
                // prevents autoplay.
                if (ChapterNineActivity.currentPage == 12) {
                    if (ChapterVersesFragment259.mediaPlayer != null) {
                        ChapterVersesFragment259.startPlayback();
                    }
                }
            }
        }
    }
}
