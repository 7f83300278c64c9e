/*
 * After a delay, prepares verse audio for ChapterVersesFragment81 and may start it. onFinish asks
 * the held fragment whether the network is available, builds the static mediaPlayer from the
 * static audioUrl when none exists, shows its duration in totalDurationView, and calls playVerse
 * when the autoplay preference and ChapterElevenActivity.currentVerse allow. Player, preferences
 * and views are static on ChapterVersesFragment81 and shared with it.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class ChapterElevenVerse27AutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment81 fragment;

    /**
     * Both arguments go to CountDownTimer; only millisInFuture matters because onTick is empty.
     */
    public ChapterElevenVerse27AutoPlayTimer(ChapterVersesFragment81 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentVerse 27.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment81.mediaPlayer == null) {
                ChapterVersesFragment81.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment81.audioUrl));
                // create yields null when the source cannot be prepared.
                if (ChapterVersesFragment81.mediaPlayer != null)
                    ChapterVersesFragment81.totalDurationView.setText(ChapterVersesFragment81.formatTime(ChapterVersesFragment81.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment81.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterElevenActivity.currentVerse == 27) {
                    // Needed again since create above may have returned null.
                    if (ChapterVersesFragment81.mediaPlayer != null) {
                        ChapterVersesFragment81.playVerse();
                    }
                }
            }
        }
    }
}
