/*
 * Waits out a countdown, then, if a validated network exists, creates the audio player for
 * ChapterVersesFragment65 when none exists and shows its duration. It then starts playback through
 * that fragment's autoPlay when auto-play is enabled and the conditions below hold. All shared
 * state is read from that fragment's static fields.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenTimer5 extends CountDownTimer {
    public final ChapterVersesFragment65 fragment;

    public ChapterTenTimer5(ChapterVersesFragment65 fragment, long leftTimeMillis, long intervalTimeMillis) {
        super(leftTimeMillis, intervalTimeMillis);
        this.fragment = fragment;
    }

    /**
     * Ticks are ignored; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // When offline nothing happens, and an existing player is reused rather than made again.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment65.mediaPlayer == null) {
                ChapterVersesFragment65.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment65.audioUrl));
                if (ChapterVersesFragment65.mediaPlayer != null)
                    ChapterVersesFragment65.totalDurationView.setText(
                            ChapterVersesFragment65.formatTime(
                                    ChapterVersesFragment65.mediaPlayer.getDuration()
                            )
                    );
            }
            if (ChapterVersesFragment65.preferences.getBoolean("IsAutoPlay", true)) {
                // Auto-play only fires when currentVerse is 39. The null check covers create
                // returning null when the media can't be prepared.
                if (ChapterTenActivity.currentVerse == 39) {
                    if (ChapterVersesFragment65.mediaPlayer != null) {
                        ChapterVersesFragment65.autoPlay();
                    }
                }
            }
        }
    }
}
