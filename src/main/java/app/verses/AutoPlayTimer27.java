/*
 * Waits out a countdown and then, if ChapterEighteenVersesFragment4's network check passes, builds
 * that fragment's shared static media player when none exists and may start auto-play. Ticks are
 * ignored, so all of the work happens in onFinish.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class AutoPlayTimer27 extends CountDownTimer {

    public final ChapterEighteenVersesFragment4 fragment;

    public AutoPlayTimer27(ChapterEighteenVersesFragment4 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterEighteenVersesFragment4.mediaPlayer == null) {
                // MediaPlayer.create returns null when it fails, so the total-duration label is
                // filled only when a player was actually built.
                ChapterEighteenVersesFragment4.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEighteenVersesFragment4.audioUrl));
                if (ChapterEighteenVersesFragment4.mediaPlayer != null) {
                    ChapterEighteenVersesFragment4.totalDurationView.setText(ChapterEighteenVersesFragment4.formatTime(ChapterEighteenVersesFragment4.mediaPlayer.getDuration()));
                }
            }

            // Auto-play needs three things: the IsAutoPlay setting (true when unset), globalVerse
            // equal to 1, and a player; a failed create leaves the player null and nothing starts.
            if (ChapterEighteenVersesFragment4.preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 1 && ChapterEighteenVersesFragment4.mediaPlayer != null) {
                ChapterEighteenVersesFragment4.autoPlay();
            }
        }
    }
}
