/*
 * Delays the audio setup for ChapterNineVerse28Fragment. After start() and the full countdown,
 * onFinish ensures the fragment's static mediaPlayer exists and fills totalDurationText from its
 * duration. It then runs three nested checks before startPlayback. The player is built ahead of
 * those checks, so it is ready even when playback is skipped.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class AutoPlayTimerChapter9Verse28 extends CountDownTimer {
    public final ChapterNineVerse28Fragment fragment;

    public AutoPlayTimerChapter9Verse28(ChapterNineVerse28Fragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentPage 28.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterNineVerse28Fragment.mediaPlayer == null) {
                // create returns null when the audio cannot be loaded, so both the label step and
                // the innermost check guard against a failed build.
                ChapterNineVerse28Fragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterNineVerse28Fragment.audioUrl));
                if (ChapterNineVerse28Fragment.mediaPlayer != null) {
                    ChapterNineVerse28Fragment.totalDurationText.setText(ChapterNineVerse28Fragment.formatTime(ChapterNineVerse28Fragment.mediaPlayer.getDuration()));
                }
            }
            if (ChapterNineVerse28Fragment.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterNineActivity.currentPage == 28) {
                    // Needed because create may have returned null, in which case startPlayback is
                    // never called.
                    if (ChapterNineVerse28Fragment.mediaPlayer != null) {
                        ChapterNineVerse28Fragment.startPlayback();
                    }
                }
            }
        }
    }
}
