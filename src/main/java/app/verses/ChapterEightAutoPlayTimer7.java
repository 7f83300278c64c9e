/*
 * A CountDownTimer whose ticks do nothing; its one effect comes when the countdown ends, and it
 * acts on static state of ChapterEightVersesFragment2: the shared mediaPlayer, audioUrl,
 * totalDurationView and preferences. It reads ChapterEightActivity.currentVerse to decide whether
 * to call the fragment's static startPlayback.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class ChapterEightAutoPlayTimer7 extends CountDownTimer {
    /**
     * Held only for its context and its isInternetAvailable check; everything else the timer
     * touches is static.
     */
    public final ChapterEightVersesFragment2 fragment;

    public ChapterEightAutoPlayTimer7(ChapterEightVersesFragment2 chapterEightVersesFragment2, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterEightVersesFragment2;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentVerse 1.
        if (fragment.isInternetAvailable(fragment.getContext())) {
            if (ChapterEightVersesFragment2.mediaPlayer == null) {
                // MediaPlayer.create prepares the player and returns null when that fails, so the
                // duration label is set only on success, and a null player blocks playback below.
                ChapterEightVersesFragment2.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEightVersesFragment2.audioUrl));
                if (ChapterEightVersesFragment2.mediaPlayer != null) {
                    ChapterEightVersesFragment2.totalDurationView.setText(ChapterEightVersesFragment2.formatTime(ChapterEightVersesFragment2.mediaPlayer.getDuration()));
                }
            }
            if (ChapterEightVersesFragment2.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEightActivity.currentVerse == 1) {
                    if (ChapterEightVersesFragment2.mediaPlayer != null) {
                        ChapterEightVersesFragment2.startPlayback();
                    }
                }
            }
        }
    }
}
