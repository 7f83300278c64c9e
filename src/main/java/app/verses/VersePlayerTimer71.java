/*
 * Delays the first audio load for VersePlayerFragment71. Only onFinish does any work, and it uses
 * that class's static mediaPlayer, audioUrl, totalDurationView and prefs, which must be set by the
 * time the countdown ends. A player created here stays in the static field for later screens to
 * reuse.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class VersePlayerTimer71 extends CountDownTimer {
    public final VersePlayerFragment71 fragment;

    public VersePlayerTimer71(VersePlayerFragment71 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // Held for its isNetworkAvailable check and for the Context passed to MediaPlayer.create.
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentVerse 23.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment71.mediaPlayer == null) {
                // create prepares synchronously and returns null on failure. The duration label is
                // written only when it succeeds.
                VersePlayerFragment71.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment71.audioUrl));
                if (VersePlayerFragment71.mediaPlayer != null)
                    VersePlayerFragment71.totalDurationView.setText(VersePlayerFragment71.formatTime(VersePlayerFragment71.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment71.prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterElevenActivity.currentVerse == 23) {
                    if (VersePlayerFragment71.mediaPlayer != null) {
                        // Reached only with a created player, so startPlayback gets a prepared
                        // one.
                        VersePlayerFragment71.startPlayback();
                    }
                }
            }
        }
    }
}
