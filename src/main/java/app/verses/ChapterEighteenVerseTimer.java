/*
 * Countdown timer bound to VersesFragment4 that acts only when it finishes and the owner's
 * isOnline check passes. It then creates the static player from audioUrl if missing and shows the
 * track's duration. It starts playVerse() only if IsAutoPlay (default true) is set and
 * ChapterEighteenActivity.globalVerse equals 38.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenVerseTimer extends CountDownTimer {
    public final VersesFragment4 owner;

    public ChapterEighteenVerseTimer(VersesFragment4 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (owner.isOnline(owner.getContext())) {
            if (VersesFragment4.mediaPlayer == null) {
                VersesFragment4.mediaPlayer = MediaPlayer.create(owner.getContext(), Uri.parse(VersesFragment4.audioUrl));
                if (VersesFragment4.mediaPlayer != null)
                    VersesFragment4.totalDurationView.setText(VersesFragment4.formatTime(VersesFragment4.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = VersesFragment4.preferences.getBoolean("IsAutoPlay", true);
            // A player left null by a failed creation is never started.
            if (isAutoPlay && ChapterEighteenActivity.globalVerse == 38 ) {
                if (VersesFragment4.mediaPlayer != null) {
                    VersesFragment4.playVerse();
                }
            }
        }
    }
}
