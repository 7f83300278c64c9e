/*
 * Ends its countdown by creating ChapterVersesFragment176's static MediaPlayer when none exists,
 * displaying the formatted duration, and starting playback if auto-play is on and page 1 is still
 * showing. onTick does nothing, so only the total time matters.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

public class ChapterFourAutoPlay1Timer extends CountDownTimer {

    public final ChapterVersesFragment176 fragment;

    public ChapterFourAutoPlay1Timer(ChapterVersesFragment176 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment176.mediaPlayer == null) {
                ChapterVersesFragment176.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment176.audioUrl));
                if (ChapterVersesFragment176.mediaPlayer != null)
                    ChapterVersesFragment176.totalDurationText.setText(ChapterVersesFragment176.formatTime(ChapterVersesFragment176.mediaPlayer.getDuration()));
            }

            if (ChapterVersesFragment176.preferences.getBoolean("IsAutoPlay", true)) {

                // Checks the activity's currentPage rather than a verse field; if the user paged
                // away before the timer ended, nothing plays.
                if (ChapterFourActivity.currentPage == 1 && ChapterVersesFragment176.mediaPlayer != null) {
                    ChapterVersesFragment176.startPlayback();
                }
            }
        }
    }
}
