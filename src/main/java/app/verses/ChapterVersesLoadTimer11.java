/*
 * Waits out a countdown, then loads ChapterVersesFragment11's recitation and may start it. Online,
 * it fills the static mediaPlayer from audioUrl, writes the length into totalDurationView and
 * calls playVerse when autoplay applies. The player and views are static, so every instance of
 * that fragment shares one player. Nothing runs until the caller calls start().
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class ChapterVersesLoadTimer11 extends CountDownTimer {
    public final ChapterVersesFragment11 fragment;

    public ChapterVersesLoadTimer11(ChapterVersesFragment11 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentVerse 35.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment11.mediaPlayer == null) {
                // create prepares the player before returning, so getDuration just below already
                // reads the length.
                ChapterVersesFragment11.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment11.audioUrl));
                if (ChapterVersesFragment11.mediaPlayer != null)
                    ChapterVersesFragment11.totalDurationView.setText(ChapterVersesFragment11.formatTime(ChapterVersesFragment11.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment11.preferences.getBoolean("IsAutoPlay", true)) {
                // The verse is read at finish time, so a page change during the delay decides the
                // outcome.
                if (ChapterElevenActivity.currentVerse == 35) {
                    if (ChapterVersesFragment11.mediaPlayer != null) {
                        ChapterVersesFragment11.playVerse();
                    }
                }
            }
        }
    }
}
