/*
 * Defers ChapterVersesFragment193's audio until the countdown finishes. With a connection, the
 * static player is created from audioUrl when missing and its duration is labelled. Playback then
 * starts if autoplay holds and the page is unchanged. The timer and fragment share state only
 * through these statics.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreeAutoPlayTimer6 extends CountDownTimer {
    public final ChapterVersesFragment193 owner;

    public ChapterThreeAutoPlayTimer6(ChapterVersesFragment193 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (owner.isNetworkAvailable(owner.getContext())) {
            // An existing player is reused without relabelling.
            if (ChapterVersesFragment193.mediaPlayer == null) {

                ChapterVersesFragment193.mediaPlayer = MediaPlayer.create(owner.getContext(),
                        Uri.parse(ChapterVersesFragment193.audioUrl));

                if (ChapterVersesFragment193.mediaPlayer != null)
                    ChapterVersesFragment193.totalDurationText.setText(ChapterVersesFragment193.formatTime(
                            ChapterVersesFragment193.mediaPlayer.getDuration()));
            }

            // An unset IsAutoPlay reads as on, and ChapterThreeActivity.currentPage has to still
            // be 6, so a stale timer plays nothing.
            if (ChapterVersesFragment193.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterThreeActivity.currentPage == 6 && ChapterVersesFragment193.mediaPlayer != null) {
                ChapterVersesFragment193.startPlayback();
            }
        }
    }
}
