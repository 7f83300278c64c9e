/*
 * Waits out a countdown, then loads VerseFragment39's recitation and may start it. Online, it
 * fills the static mediaPlayer from audioUrl, writes the length into totalDurationText and calls
 * autoPlay when autoplay applies. Those fields are static, so every instance of that fragment
 * shares one player. Nothing runs until the caller calls start().
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class ProgressTimer extends CountDownTimer {
    public final VerseFragment39 fragment;

    public ProgressTimer(VerseFragment39 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentVerse 36.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is reused as is, and the length label is then left untouched.
            if (VerseFragment39.mediaPlayer == null) {
                VerseFragment39.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment39.audioUrl));
                if (VerseFragment39.mediaPlayer != null)
                    VerseFragment39.totalDurationText.setText(VerseFragment39.formatTime(VerseFragment39.mediaPlayer.getDuration()));
            }
            if (VerseFragment39.prefs.getBoolean("IsAutoPlay", true)) {
                // Read at finish time, so a verse change during the delay stops autoplay.
                if (ChapterElevenActivity.currentVerse == 36) {
                    if (VerseFragment39.mediaPlayer != null) {
                        VerseFragment39.autoPlay();
                    }
                }
            }
        }
    }
}
