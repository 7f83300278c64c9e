/*
 * Delays audio for ChapterVerseFragment12. After the countdown, if a network is available, it
 * builds the static player from audioUrl when absent, shows the duration, and calls autoPlay when
 * the conditions hold. State is shared through the fragment's static fields, and the owner
 * instance supplies just the context and the network check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreeAutoPlayTimer15 extends CountDownTimer {

    public final ChapterVerseFragment12 owner;

    public ChapterThreeAutoPlayTimer15(ChapterVerseFragment12 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (owner.isNetworkAvailable(owner.getContext())) {
            // An already created player is reused as it is.
            if (ChapterVerseFragment12.mediaPlayer == null) {
                ChapterVerseFragment12.mediaPlayer = MediaPlayer.create(owner.getContext(),
                        Uri.parse(ChapterVerseFragment12.audioUrl));

                if (ChapterVerseFragment12.mediaPlayer != null)
                    ChapterVerseFragment12.totalDurationView.setText(ChapterVerseFragment12.formatTime(
                            ChapterVerseFragment12.mediaPlayer.getDuration()));
            }
            // The gate is ChapterThreeActivity.currentPage still being 15, with an unset
            // IsAutoPlay treated as on.
            if (ChapterVerseFragment12.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterThreeActivity.currentPage == 15 && ChapterVerseFragment12.mediaPlayer != null) {
                ChapterVerseFragment12.autoPlay();
            }
        }
    }
}
