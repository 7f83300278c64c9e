/*
 * After the delay given to its constructor, readies the audio of ChapterVersesFragment316 and may
 * start it through autoPlay, using that class's static player, URL, duration text and preferences.
 * The held fragment gives the isOnline check and the Context for MediaPlayer.create. The player is
 * built before the autoplay test, so a later tap can reuse it even when autoplay is off or the
 * page has changed.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class ChapterNineVerse17Timer extends CountDownTimer {
    public final ChapterVersesFragment316 fragment;

    public ChapterNineVerse17Timer(ChapterVersesFragment316 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentPage 17.
        if (fragment.isOnline(fragment.getContext())) {
            if (ChapterVersesFragment316.mediaPlayer == null) {
                // MediaPlayer.create prepares the player before returning, so getDuration is valid
                // on the next line.
                ChapterVersesFragment316.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment316.audioUrl));
                if (ChapterVersesFragment316.mediaPlayer != null)
                    ChapterVersesFragment316.totalDurationText.setText(ChapterVersesFragment316.formatTime(ChapterVersesFragment316.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment316.preferences.getBoolean("IsAutoPlay", true)) {
                // The page is checked when the delay ends, so leaving page 17 during the delay
                // stops autoplay.
                if (ChapterNineActivity.currentPage == 17) {
                    if (ChapterVersesFragment316.mediaPlayer != null) {
                        ChapterVersesFragment316.autoPlay();
                    }
                }
            }
        }
    }
}
