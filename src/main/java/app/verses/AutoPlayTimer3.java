/*
 * Waits out its countdown and then, only if a validated network is present, creates the shared
 * ChapterEighteenFragment4 player when none exists and shows its duration, finally auto-playing
 * the verse when auto play is enabled and the activity's globalVerse is 43.
 */
package app.verses;

import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class AutoPlayTimer3 extends CountDownTimer {
    public final ChapterEighteenFragment4 fragment;

    public AutoPlayTimer3(ChapterEighteenFragment4 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Do nothing on tick
    }

    @Override
    public void onFinish() {
        // Every step depends on the network check, so offline the timer finishing leaves no player
        // and starts nothing. Auto play defaults to on when the "IsAutoPlay" preference is
        // missing.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterEighteenFragment4.mediaPlayer == null) {
                ChapterEighteenFragment4.mediaPlayer = android.media.MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEighteenFragment4.audioUrl));
                if (ChapterEighteenFragment4.mediaPlayer != null) {
                    String totalDurationTime = ChapterEighteenFragment4.formatTime(ChapterEighteenFragment4.mediaPlayer.getDuration());
                    ChapterEighteenFragment4.totalDurationView.setText(totalDurationTime);
                }
            }
            if (ChapterEighteenFragment4.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEighteenActivity.globalVerse == 43) {
                    if (ChapterEighteenFragment4.mediaPlayer != null) {
                        ChapterEighteenFragment4.autoPlayVerse();
                    }
                }
            }
        }
    }
}
