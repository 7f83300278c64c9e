/*
 * After a delay, prepares verse audio for ChapterVersesFragment248 and may start it. Unlike the
 * others, the network check here is the fragment's isOnline. When that passes, the static
 * mediaPlayer is built from the static audioUrl if absent, its duration goes to totalDurationView,
 * and startPlayback runs when the preference and ChapterElevenActivity.currentVerse allow.
 * Playback state is static on the fragment class.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class ChapterElevenVerse20Timer extends CountDownTimer {
    /**
     * Supplies the Context and isOnline; the player lives in a static field.
     */
    public final ChapterVersesFragment248 fragment;

    public ChapterElevenVerse20Timer(ChapterVersesFragment248 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentVerse 20.
        if (fragment.isOnline(fragment.getContext())) {
            if (ChapterVersesFragment248.mediaPlayer == null) {
                ChapterVersesFragment248.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment248.audioUrl));
                // MediaPlayer.create returns null on failure, hence the check before reading the
                // duration.
                if (ChapterVersesFragment248.mediaPlayer != null)
                    ChapterVersesFragment248.totalDurationView.setText(ChapterVersesFragment248.formatTime(ChapterVersesFragment248.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment248.preferences.getBoolean("IsAutoPlay", true)) {
                // Read when the delay ends, so moving to another verse meanwhile prevents
                // playback.
                if (ChapterElevenActivity.currentVerse == 20) {
                    if (ChapterVersesFragment248.mediaPlayer != null) {
                        ChapterVersesFragment248.startPlayback();
                    }
                }
            }
        }
    }
}
