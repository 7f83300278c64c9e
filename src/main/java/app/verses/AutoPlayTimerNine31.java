/*
 * One-shot delay for ChapterNineVerseFragment3's audio. Once the countdown ends, it checks
 * connectivity through the held fragment, builds the static mediaPlayer from audioUrl if absent
 * and writes its length into totalDurationText. It calls startPlayback only after three nested
 * checks pass. A player left from an earlier run is reused, and its label is not rewritten.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

/**
 * Only onFinish acts; the ticks are ignored, so the countdown works as a plain delay.
 */
public class AutoPlayTimerNine31 extends CountDownTimer {
    public final ChapterNineVerseFragment3 fragment;

    /**
     * countDownInterval does nothing beyond pacing the empty onTick. For example, 2000 and 500
     * still mean a single action about two seconds after start().
     */
    public AutoPlayTimerNine31(ChapterNineVerseFragment3 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentPage 31.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterNineVerseFragment3.mediaPlayer == null) {
                ChapterNineVerseFragment3.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterNineVerseFragment3.audioUrl));
                if (ChapterNineVerseFragment3.mediaPlayer != null) {
                    ChapterNineVerseFragment3.totalDurationText.setText(ChapterNineVerseFragment3.formatTime(ChapterNineVerseFragment3.mediaPlayer.getDuration()));
                }
            }
            if (ChapterNineVerseFragment3.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterNineActivity.currentPage == 31) {
                    if (ChapterNineVerseFragment3.mediaPlayer != null) {
                        ChapterNineVerseFragment3.startPlayback();
                    }
                }
            }
        }
    }
}
