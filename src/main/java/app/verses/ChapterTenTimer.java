/*
 * Countdown timer whose only work happens when it ends: with a validated network it creates
 * ChapterTenVersesFragment's shared player from its audio URL if none exists, shows the track's
 * duration and may start playback. It reads and writes the fragment's static fields, so the
 * fragment must set audioUrl, totalDurationView and preferences before the timer finishes.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenTimer extends CountDownTimer {
    public final ChapterTenVersesFragment fragment;

    public ChapterTenTimer(ChapterTenVersesFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Without a validated network nothing happens and the verse is not played.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // Play Verse
            if (ChapterTenVersesFragment.mediaPlayer == null) {
                // The duration label is set only when creation succeeds.
                ChapterTenVersesFragment.mediaPlayer = MediaPlayer.create(this.fragment.getContext(), Uri.parse(ChapterTenVersesFragment.audioUrl));
                if (ChapterTenVersesFragment.mediaPlayer != null)
                    ChapterTenVersesFragment.totalDurationView.setText(ChapterTenVersesFragment.formatTime(ChapterTenVersesFragment.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = ChapterTenVersesFragment.preferences.getBoolean("IsAutoPlay", true);
            // Auto-play needs IsAutoPlay (default true) and currentVerse 42. The null check covers
            // MediaPlayer.create returning null when creation fails.
            if (isAutoPlay) {
                if (ChapterTenActivity.currentVerse == 42) {
                    if (ChapterTenVersesFragment.mediaPlayer != null) {
                        ChapterTenVersesFragment.startPlayback();
                    }
                }
            }
        }
    }
}
