/*
 * Waits out its countdown and then, on a validated network, creates VerseFragment2's shared player
 * if it is missing and shows the duration. It starts playback when the IsAutoPlay preference, true
 * by default, is on and ChapterSixActivity.currentVerse is 21.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterSixFourthFragmentTimer extends CountDownTimer {
    public final VerseFragment2 fragment;
    public ChapterSixFourthFragmentTimer(VerseFragment2 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseFragment2.mediaPlayer == null) {
                VerseFragment2.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment2.audioUrl));
                // MediaPlayer.create returns null on failure, leaving the duration unset and
                // skipping autoplay.
                if (VerseFragment2.mediaPlayer != null)
                    VerseFragment2.durationView.setText(VerseFragment2.formatTime(VerseFragment2.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = VerseFragment2.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterSixActivity.currentVerse == 21) {
                    if (VerseFragment2.mediaPlayer != null) {
                        VerseFragment2.startPlayback();
                    }
                }
            }
        }
    }
}
