/*
 * Triggers delayed playback for ChapterVersesFragment203. After the countdown, if online, the
 * shared static player is created from audioUrl when absent and its duration is shown. Playback
 * begins only when autoplay applies and the page has not moved.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

public class ChapterFourAutoPlayTimer7 extends CountDownTimer {
    public final ChapterVersesFragment203 owner;

    public ChapterFourAutoPlayTimer7(ChapterVersesFragment203 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        
    }

    @Override
    public void onFinish() {

        if (owner.isNetworkAvailable(owner.getContext())) {
            // An existing player is kept, so its label is not refreshed.
            if (ChapterVersesFragment203.mediaPlayer == null) {
                ChapterVersesFragment203.mediaPlayer = MediaPlayer.create(owner.getContext(),
                        Uri.parse(ChapterVersesFragment203.audioUrl));

                if (ChapterVersesFragment203.mediaPlayer != null)
                    ChapterVersesFragment203.totalDurationView.setText(ChapterVersesFragment203.formatTime(
                            ChapterVersesFragment203.mediaPlayer.getDuration()));
            }

            // The check uses ChapterFourActivity.currentPage, which must still be 7, so a timer
            // that outlived a page change stays silent; an unset IsAutoPlay counts as on.
            if (ChapterVersesFragment203.preferences.getBoolean("IsAutoPlay",true)
                    && ChapterFourActivity.currentPage ==7 && ChapterVersesFragment203.mediaPlayer != null) {
                ChapterVersesFragment203.startPlayback();
            }
        }

    }
}
