/*
 * A one-shot countdown for ChapterVersesFragment298 that ignores its ticks. When it ends and
 * isNetworkAvailable passes, it fills the static mediaPlayer if empty and sets totalDurationView.
 * It then calls startPlayback if IsAutoPlay is on (default true) and
 * ChapterThirteenActivity.currentVerse is 30. All state it uses is static on that fragment class.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class ChapterThirteenVerse30Timer extends CountDownTimer {
    /**
     * Only its Context and availability check are used here.
     */
    public final ChapterVersesFragment298 fragment;

    public ChapterThirteenVerse30Timer(ChapterVersesFragment298 fragment, long millisInFuture, long countDownInterval) {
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
            // An existing player is reused as it stands.
            if (ChapterVersesFragment298.mediaPlayer == null) {
                ChapterVersesFragment298.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment298.audioUrl));
                // create gives null when the source fails to open, and both steps after it are
                // then skipped.
                if (ChapterVersesFragment298.mediaPlayer != null)
                    ChapterVersesFragment298.totalDurationView.setText(ChapterVersesFragment298.formatTime(ChapterVersesFragment298.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment298.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterThirteenActivity.currentVerse == 30) {
                    if (ChapterVersesFragment298.mediaPlayer != null) {
                        ChapterVersesFragment298.startPlayback();
                    }
                }
            }
        }
    }
}
