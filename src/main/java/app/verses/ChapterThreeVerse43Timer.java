/*
 * A one-shot countdown for ChapterVersesFragment302 with all its work in onFinish. When
 * isNetworkAvailable passes, it creates the static player if none exists and writes its duration
 * into durationView. It then calls startPlayback when IsAutoPlay is on (default true) and
 * ChapterThreeActivity.currentPage is 43.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreeVerse43Timer extends CountDownTimer {
    /**
     * Held only for its Context and availability check.
     */
    public final ChapterVersesFragment302 fragment;

    public ChapterThreeVerse43Timer(ChapterVersesFragment302 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    // Loads the verse audio when the delay ends and auto-plays it if this verse is the current one
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // A player already held is kept, not replaced.
            if (ChapterVersesFragment302.mediaPlayer == null) {
                ChapterVersesFragment302.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment302.audioUrl));
                // A null from create skips the duration text and the playback below.
                if (ChapterVersesFragment302.mediaPlayer != null)
                    ChapterVersesFragment302.durationView.setText(ChapterVersesFragment302.formatTime(ChapterVersesFragment302.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment302.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterThreeActivity.currentPage == 43) {
                    if (ChapterVersesFragment302.mediaPlayer != null) {
                        ChapterVersesFragment302.startPlayback();
                    }
                }
            }
        }
    }
}
