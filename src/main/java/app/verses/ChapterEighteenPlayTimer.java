/*
 * Countdown timer that does its work only when it runs out, on behalf of
 * ChapterEighteenVersesFragment5. onFinish acts only when the owner's network check passes. It
 * then creates the fragment's shared static player from audioUrl if there is none and shows the
 * track's duration. It calls play() only when IsAutoPlay (default true) is on and
 * ChapterEighteenActivity.globalVerse is 60.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenPlayTimer extends CountDownTimer {
    public final ChapterEighteenVersesFragment5 owner;

    public ChapterEighteenPlayTimer(ChapterEighteenVersesFragment5 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (owner.isNetworkAvailable(owner.getContext())) {
            if (ChapterEighteenVersesFragment5.mediaPlayer == null) {
                ChapterEighteenVersesFragment5.mediaPlayer = MediaPlayer.create(owner.getContext(), Uri.parse(ChapterEighteenVersesFragment5.audioUrl));
                // MediaPlayer.create returns null when the source cannot be opened, so the
                // duration label and the autoplay step are skipped then.
                if (ChapterEighteenVersesFragment5.mediaPlayer != null)
                    ChapterEighteenVersesFragment5.totalDurationView.setText(ChapterEighteenVersesFragment5.formatTime(ChapterEighteenVersesFragment5.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = ChapterEighteenVersesFragment5.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterEighteenActivity.globalVerse == 60) {
                if (ChapterEighteenVersesFragment5.mediaPlayer != null) {
                    ChapterEighteenVersesFragment5.play();
                }
            }
        }
    }
}
