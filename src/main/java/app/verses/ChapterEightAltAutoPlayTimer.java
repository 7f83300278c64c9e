/*
 * Waits out a countdown and then, if a validated network is present, creates the static
 * MediaPlayer of ChapterVersesFragment235 from its verseAudioUrl when none exists and shows the
 * track length. The fragment reference is used only for its context and network check. The player,
 * views and preferences are static fields of that fragment class, so the timer acts on whatever
 * they currently hold.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class ChapterEightAltAutoPlayTimer extends CountDownTimer {
    /**
     * Used only for its context and network check.
     */
    public final ChapterVersesFragment235 chapterVersesFragment;
    public ChapterEightAltAutoPlayTimer(ChapterVersesFragment235 chapterVersesFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.chapterVersesFragment = chapterVersesFragment;
    }

    /**
     * Ticks are ignored; only the end of the countdown acts.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing is created or played.
        if (chapterVersesFragment.isNetworkAvailable(chapterVersesFragment.getContext())) {
            if (ChapterVersesFragment235.mediaPlayer == null) {
                // MediaPlayer.create returns null when it fails, so the duration display and
                // playback below check for null.
                ChapterVersesFragment235.mediaPlayer = MediaPlayer.create(chapterVersesFragment.getContext(), Uri.parse(ChapterVersesFragment235.verseAudioUrl));
                if (ChapterVersesFragment235.mediaPlayer != null) {
                    ChapterVersesFragment235.totalDurationView.setText(ChapterVersesFragment235.formatTime(ChapterVersesFragment235.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on and also needs ChapterEightActivity.currentVerse to be
            // 24.
            if (ChapterVersesFragment235.preferences.getBoolean("IsAutoPlay", true)) {
                if( ChapterEightActivity.currentVerse == 24 ) {
                    if (ChapterVersesFragment235.mediaPlayer != null) {
                        ChapterVersesFragment235.startPlayback();
                    }
                }
            }
        }
    }
}
