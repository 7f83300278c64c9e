/*
 * Acts as a delay for VerseFragment38: when the countdown ends and the device is online, it
 * creates the shared static MediaPlayer from VerseFragment38.audioUrl if none exists, fills in the
 * total duration, and hands a ready player to VerseFragment38.autoPlay. The fragment's static
 * fields must be set before the countdown ends, as onFinish reads them.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class VerseFragment38Timer extends CountDownTimer {
    public final VerseFragment38 fragment;

    public VerseFragment38Timer(VerseFragment38 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentVerse 7.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseFragment38.mediaPlayer == null) {
                VerseFragment38.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment38.audioUrl));
                // MediaPlayer.create returns null on failure, so the duration is set only for a
                // real player.
                if (VerseFragment38.mediaPlayer != null)
                    VerseFragment38.totalDurationText.setText(VerseFragment38.formatTime(VerseFragment38.mediaPlayer.getDuration()));
            }
            if (VerseFragment38.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterElevenActivity.currentVerse == 7) {
                    // Rechecked since creation above can fail.
                    if (VerseFragment38.mediaPlayer != null) {
                        VerseFragment38.autoPlay();
                    }
                }
            }
        }
    }
}
