/*
 * Waits out a countdown, then loads ChapterVersesFragment154's recitation and may start it.
 * Online, it fills the static mediaPlayer from audioUrl, writes the length into totalDurationText
 * and calls playVerse when autoplay applies. Those fields are static, so every instance of that
 * fragment shares one player. Nothing runs until the caller calls start().
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class ChapterVersesTimer154 extends CountDownTimer {
    public final ChapterVersesFragment154 fragment;

    public ChapterVersesTimer154(ChapterVersesFragment154 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentVerse 33.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is reused as is, and the length label is then left untouched.
            if (ChapterVersesFragment154.mediaPlayer == null) {
                ChapterVersesFragment154.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment154.audioUrl));
                if (ChapterVersesFragment154.mediaPlayer != null)
                    ChapterVersesFragment154.totalDurationText.setText(ChapterVersesFragment154.formatTime(ChapterVersesFragment154.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment154.preferences.getBoolean("IsAutoPlay", true)) {
                // Checked at finish time, so a verse change during the delay stops autoplay.
                if (ChapterElevenActivity.currentVerse == 33) {
                    if (ChapterVersesFragment154.mediaPlayer != null) {
                        ChapterVersesFragment154.playVerse();
                    }
                }
            }
        }
    }
}
