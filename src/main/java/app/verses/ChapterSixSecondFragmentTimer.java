/*
 * Waits out its countdown and then, on a validated network, creates ChapterVersesFragment6's
 * shared player if it is missing and shows its duration. It calls play when IsAutoPlay, true by
 * default, is on and ChapterSixActivity.currentVerse is 9.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterSixSecondFragmentTimer extends CountDownTimer {
    public final ChapterVersesFragment6 fragment;
    public ChapterSixSecondFragmentTimer(ChapterVersesFragment6 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment6.mediaPlayer == null) {
                ChapterVersesFragment6.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment6.audioUrl));
                if (ChapterVersesFragment6.mediaPlayer != null)
                    ChapterVersesFragment6.totalDurationView.setText(ChapterVersesFragment6.formatTime(ChapterVersesFragment6.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = ChapterVersesFragment6.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterSixActivity.currentVerse == 9) {
                    // Guards against a failed MediaPlayer.create, which returns null.
                    if (ChapterVersesFragment6.mediaPlayer != null) {
                        ChapterVersesFragment6.play();
                    }
                }
            }
        }
    }
}
