/*
 * After the delay given to its constructor, readies the audio of ChapterVersesFragment142 and may
 * start it through autoPlay, using only that class's static player, URL, duration text and prefs.
 * The fragment is kept just for the network check and as the Context for MediaPlayer.create.
 * Because the player is built before the autoplay test, it is left ready for a later tap even when
 * autoplay does not run.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class ChapterNineAutoPlay5Timer extends CountDownTimer {
    public final ChapterVersesFragment142 fragment;

    public ChapterNineAutoPlay5Timer(ChapterVersesFragment142 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentPage 5.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment142.mediaPlayer == null) {
                // MediaPlayer.create prepares the player before returning, so its duration is
                // available at once.
                ChapterVersesFragment142.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment142.audioUrl));
                if (ChapterVersesFragment142.mediaPlayer != null)
                    ChapterVersesFragment142.totalDurationText.setText(ChapterVersesFragment142.formatTime(ChapterVersesFragment142.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment142.prefs.getBoolean("IsAutoPlay", true)) {
                // The page is checked when the delay ends, not when the timer was made, so leaving
                // page 5 meanwhile stops autoplay.
                if (ChapterNineActivity.currentPage == 5) {
                    if (ChapterVersesFragment142.mediaPlayer != null) {
                        ChapterVersesFragment142.autoPlay();
                    }
                }
            }
        }
    }
}
