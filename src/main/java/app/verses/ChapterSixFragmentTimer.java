/*
 * Waits out its countdown and then, on a validated network, creates ChapterVersesFragment5's
 * shared player if it is missing and shows its duration. Playback starts when IsAutoPlay, true by
 * default, is on and ChapterSixActivity.currentVerse is 11.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterSixFragmentTimer extends CountDownTimer {
    public final ChapterVersesFragment5 fragment;
    public ChapterSixFragmentTimer(ChapterVersesFragment5 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment5.mediaPlayer == null) {
                ChapterVersesFragment5.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment5.audioUrl));
                if (ChapterVersesFragment5.mediaPlayer != null)
                    ChapterVersesFragment5.totalDurationView.setText(ChapterVersesFragment5.formatTime(ChapterVersesFragment5.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = ChapterVersesFragment5.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterSixActivity.currentVerse == 11) {
                    // Guards against a failed MediaPlayer.create, which returns null.
                    if (ChapterVersesFragment5.mediaPlayer != null) {
                        ChapterVersesFragment5.startPlayback();
                    }
                }
            }
        }
    }
}
