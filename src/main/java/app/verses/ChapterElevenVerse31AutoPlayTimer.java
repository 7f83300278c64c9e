/*
 * After a delay, prepares verse audio for ChapterVersesFragment79 and may start it. onFinish
 * checks the network through the held fragment, builds the static mediaPlayer from the static
 * audioUrl if absent, writes its duration to durationView, and calls startPlayback when the
 * autoplay preference and ChapterElevenActivity.currentVerse allow. All playback state sits in
 * static fields of ChapterVersesFragment79, so this timer and the fragment act on one player.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class ChapterElevenVerse31AutoPlayTimer extends CountDownTimer {
    /**
     * Gives Context and the network check; nothing else is read from the instance.
     */
    public final ChapterVersesFragment79 fragment;

    public ChapterElevenVerse31AutoPlayTimer(ChapterVersesFragment79 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentVerse 31.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment79.mediaPlayer == null) {
                ChapterVersesFragment79.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment79.audioUrl));
                // MediaPlayer.create returns null on failure, so only a real player's duration is
                // shown.
                if (ChapterVersesFragment79.mediaPlayer != null)
                    ChapterVersesFragment79.durationView.setText(ChapterVersesFragment79.formatTime(ChapterVersesFragment79.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment79.preferences.getBoolean("IsAutoPlay", true)) {
                // Checked at finish time, so a verse change during the delay blocks the start.
                if (ChapterElevenActivity.currentVerse == 31) {
                    if (ChapterVersesFragment79.mediaPlayer != null) {
                        ChapterVersesFragment79.startPlayback();
                    }
                }
            }
        }
    }
}
