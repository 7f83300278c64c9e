/*
 * On countdown end, loads ChapterVersesFragment247's audio into its static player if none exists,
 * then starts it when autoplay is on and ChapterThreeActivity.currentPage is 12. The Context comes
 * from fragment.getContext(), and the duration label is filled through formatDuration.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

/**
 * Delayed loader for ChapterVersesFragment247's audio. Ticks are ignored; all work happens when the countdown ends.
 */
public class ChapterThreeVerse12Timer extends CountDownTimer {

    public final ChapterVersesFragment247 fragment;
    public ChapterThreeVerse12Timer(ChapterVersesFragment247 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Nothing happens offline. The static player is created only if absent, and it starts only
        // with autoplay on (default true) and the screen on this verse's tab.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment247.mediaPlayer == null) {
                // A player left over from an earlier load is kept as is, so its label is not
                // refreshed here.
                ChapterVersesFragment247.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment247.audioUrl));
                if (ChapterVersesFragment247.mediaPlayer != null)
                    ChapterVersesFragment247.totalDurationView.setText(ChapterVersesFragment247.formatDuration(ChapterVersesFragment247.mediaPlayer.getDuration()));
            }
            // With autoplay unset and currentPage 12, a non-null player starts; with currentPage
            // 11 it stays loaded but idle.
            if (ChapterVersesFragment247.preferences.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 12
                    && ChapterVersesFragment247.mediaPlayer != null) {
                ChapterVersesFragment247.startPlayback();
            }
        }
    }
}
