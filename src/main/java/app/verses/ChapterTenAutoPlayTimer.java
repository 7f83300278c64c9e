/*
 * When its countdown ends, sets up chapter ten's shared player through ChapterTenFragment's static
 * fields and may start it; without a network it does nothing. Ticks are ignored.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenAutoPlayTimer extends CountDownTimer {

    public final ChapterTenFragment fragment;

    public ChapterTenAutoPlayTimer(ChapterTenFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {

            // A player that already exists, for example one made by the play button, is reused.
            // The duration is shown only when creation succeeded.
            if (ChapterTenFragment.mediaPlayer == null) {
                ChapterTenFragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterTenFragment.audioUrl));
                if (ChapterTenFragment.mediaPlayer != null)
                    ChapterTenFragment.totalDurationView.setText(ChapterTenFragment.formatTime(ChapterTenFragment.mediaPlayer.getDuration()));
            }

            // Auto-play also needs the auto-play setting, which defaults to on, and currentVerse
            // 4.
            if (ChapterTenFragment.preferences.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 4 && ChapterTenFragment.mediaPlayer != null)
                ChapterTenFragment.autoPlay();
        }
    }

}
