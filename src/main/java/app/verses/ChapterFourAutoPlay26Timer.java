/*
 * After the countdown, readies ChapterVersesFragment178's shared static MediaPlayer and, when
 * auto-play is on and page 26 is current, starts it. The fragment reference is used only for
 * getContext and its connectivity check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

public class ChapterFourAutoPlay26Timer extends CountDownTimer {

    public final ChapterVersesFragment178 fragment;

    public ChapterFourAutoPlay26Timer(ChapterVersesFragment178 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isInternetAvailable(fragment.getContext())) {
            if (ChapterVersesFragment178.mediaPlayer == null) {
                ChapterVersesFragment178.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment178.audioUrl));
                if (ChapterVersesFragment178.mediaPlayer != null)
                    ChapterVersesFragment178.totalDurationView.setText(ChapterVersesFragment178.formatTime(ChapterVersesFragment178.mediaPlayer.getDuration()));
            }

            // Defaults to true; the player is created and its duration shown above even if this is
            // false.
            if (ChapterVersesFragment178.preferences.getBoolean("IsAutoPlay", true)) {

                // Page 26 must still be current, so a timer that finishes after a page change
                // stays silent.
                if (ChapterFourActivity.currentPage == 26 && ChapterVersesFragment178.mediaPlayer != null) {
                    ChapterVersesFragment178.startPlayback();
                }
            }
        }
    }
}
