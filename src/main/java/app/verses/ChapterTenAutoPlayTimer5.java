/*
 * Delays playback of verse 8 in chapter ten until the countdown ends, then works through
 * VerseFragment41's static player, audioUrl, preferences and duration view, so those must be set
 * before the timer finishes.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

/**
 * On finish, it creates VerseFragment41's shared player if it is missing. It then starts playback
 * only when online, auto-play is on and currentVerse is 8.
 */
public class ChapterTenAutoPlayTimer5 extends CountDownTimer {

    public final VerseFragment41 fragment;

    @Override
    public void onFinish() {
        // Offline, nothing is created or played, and nothing retries.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseFragment41.mediaPlayer == null) {
                VerseFragment41.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment41.audioUrl));
                // MediaPlayer.create returns null on failure, so the duration label stays
                // unchanged and the check at 28 skips playback.
                if (VerseFragment41.mediaPlayer != null)
                    VerseFragment41.totalDurationView.setText(VerseFragment41.formatTime(VerseFragment41.mediaPlayer.getDuration()));
            }
            // A missing preference counts as auto-play on.
            boolean isAutoPlay = VerseFragment41.preferences.getBoolean("IsAutoPlay", true);
            // The verse is read at finish time, so moving to another verse during the countdown
            // skips playback.
            if (isAutoPlay && ChapterTenActivity.currentVerse == 8) {
                if (VerseFragment41.mediaPlayer != null) {
                    VerseFragment41.startPlayback();
                }
            }
        }
    }

    public ChapterTenAutoPlayTimer5(VerseFragment41 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Ticks are ignored; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
